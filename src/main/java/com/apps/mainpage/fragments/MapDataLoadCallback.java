package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import b.c.a.b.g_2;

class MapDataLoadCallback implements g_2<MapData> {
    final FirestoreQueryListener listener;


    MapDataLoadCallback(FirestoreQueryListener firestoreQueryListener) {
        this.listener = firestoreQueryListener;
    }

    /**
     * A failure or null result falls back to Firestore, while success is saved directly.
     */
    @Override
    public void a(Exception e, MapData mapData) {
        if (e != null || mapData == null) {
            listener.parent.fragment.loadFromFirestore();
        } else {
            listener.parent.fragment.saveToStorage(mapData);
        }
    }
}
