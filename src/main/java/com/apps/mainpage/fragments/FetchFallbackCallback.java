/*
 * Handles the HTTP retry that MapDataFetchCallback sends to its host: a parsed map goes to the
 * fragment, while an error or empty result makes the fragment fall back to its Firestore load.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.koushikdutta.async.future.FutureCallback;

class FetchFallbackCallback implements FutureCallback<MapData> {

    final MapDataFetchCallback parent;

    FetchFallbackCallback(MapDataFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception exception, MapData result) {
        if (exception == null && result != null) {
            parent.fragment.applyMapData(result);
        } else {
            parent.fragment.loadFromFirestore();
        }
    }
}
