/*
 * Final step of the fallback chain, after the secondary host: it applies map data to the fragment
 * only when the request succeeded with a result, and drops any failure silently.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import com.koushikdutta.async.future.FutureCallback;

class FallbackMapDataCallback implements FutureCallback<MapData> {

    final FallbackRequestCallback callback;

    FallbackMapDataCallback(FallbackRequestCallback callbackRelated) {
        this.callback = callbackRelated;
    }

    @Override
    public void onCompleted(Exception e, MapData mapData) {
        if (e == null && mapData != null) {
            callback.listener.fragment.applyMapData(mapData);
        }
    }
}
