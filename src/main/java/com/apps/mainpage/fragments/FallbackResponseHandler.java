/*
 * Gson type token that tells Ion to parse the secondary host's response as MapData; it holds the
 * callback that created it.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import com.google.gson.reflect.TypeToken;

class FallbackResponseHandler extends TypeToken<MapData> {
    final FallbackRequestCallback callback;

    FallbackResponseHandler(FallbackRequestCallback callbackRelated) {
        super();
        this.callback = callbackRelated;
    }
}
