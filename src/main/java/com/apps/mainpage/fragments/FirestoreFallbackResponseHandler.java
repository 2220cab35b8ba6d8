/*
 * Gson type token that tells Ion to parse the primary host's response as MapData; it holds the
 * listener that created it.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import com.google.gson.reflect.TypeToken;

class FirestoreFallbackResponseHandler extends TypeToken<MapData> {
    final FirestoreMapDataListener listener;


    FirestoreFallbackResponseHandler(FirestoreMapDataListener listener) {
        super();
        this.listener = listener;
    }
}
