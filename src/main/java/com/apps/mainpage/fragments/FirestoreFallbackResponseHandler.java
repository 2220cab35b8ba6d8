package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import b.b.f.c.a_2;

/**
 * Keeps only the listener it was created for; everything else comes from the superclass.
 */
class FirestoreFallbackResponseHandler extends a_2<MapData> {
    final FirestoreMapDataListener listener;


    FirestoreFallbackResponseHandler(FirestoreMapDataListener listener) {
        super();
        this.listener = listener;
    }
}
