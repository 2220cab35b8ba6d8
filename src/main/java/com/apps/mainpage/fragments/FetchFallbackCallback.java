package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

class FetchFallbackCallback implements b.c.a.b.g_2<MapData> {

    final MapDataFetchCallback parent;

    FetchFallbackCallback(MapDataFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a(Exception exception, MapData result) {
        if (exception == null && result != null) {
            parent.fragment.applyMapData(result);
        } else {
            parent.fragment.loadFromFirestore();
        }
    }
}
