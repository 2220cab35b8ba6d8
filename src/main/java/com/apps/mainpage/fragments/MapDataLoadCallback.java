/*
 * Handles an HTTP map-data load. On an error or a null result it asks the fragment, reached
 * through the query listener's parent, to load from Firestore; otherwise it applies the data
 * directly.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import com.koushikdutta.async.future.FutureCallback;

class MapDataLoadCallback implements FutureCallback<MapData> {
    final FirestoreQueryListener listener;


    MapDataLoadCallback(FirestoreQueryListener firestoreQueryListener) {
        this.listener = firestoreQueryListener;
    }

    @Override
    public void onCompleted(Exception e, MapData mapData) {
        if (e != null || mapData == null) {
            listener.parent.fragment.loadFromFirestore();
        } else {
            listener.parent.fragment.applyMapData(mapData);
        }
    }
}
