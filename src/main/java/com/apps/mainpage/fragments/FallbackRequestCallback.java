/*
 * Receives the primary host's map-data response. On success it applies the data to the fragment.
 * On an error or a null result it retries once against secondaryHost, using the same request
 * parameters and 12-second timeout, and passes that response to FallbackMapDataCallback.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.seltevex.MeteoMaroc;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

class FallbackRequestCallback implements FutureCallback<MapData> {
    final FirestoreMapDataListener listener;


    FallbackRequestCallback(FirestoreMapDataListener listenerRelated) {
        this.listener = listenerRelated;
    }

    @Override
    public void onCompleted(Exception e, MapData mapData) {
        if (e != null || mapData == null) {
            // An empty secondary host means no second attempt, and the failure is dropped.
            if (!"".equals(listener.secondaryHost)) {
                Ion.with(MeteoMaroc.getAppContext())
                        .load("POST", "https://" + listener.secondaryHost + "/api/indexstore.php")
                        .setTimeout(12000)
                        .setBodyParameters(listener.requestParams)
                        .as(new FallbackResponseHandler(this))
                        .setCallback(new FallbackMapDataCallback(this));
            }
        } else {
            listener.fragment.applyMapData(mapData);
        }
    }
}
