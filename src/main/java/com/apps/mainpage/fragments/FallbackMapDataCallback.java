package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import b.c.a.b.g_2;

class FallbackMapDataCallback implements g_2<MapData> {

    final FallbackRequestCallback callback;

    FallbackMapDataCallback(FallbackRequestCallback callbackRelated) {
        this.callback = callbackRelated;
    }

    /**
     * Last step of the fallback chain: a failure from the secondary host is dropped and nothing is
     * saved.
     */
    @Override
    public void a(Exception e, MapData mapData) {
        if (e == null && mapData != null) {
            callback.listener.fragment.saveToStorage(mapData);
        }
    }
}
