package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

class FetchResponseHandler extends b.b.f.c.a_2<MapData> {

    final MapDataFetchCallback owner;

    FetchResponseHandler(MapDataFetchCallback owner) {
        this.owner = owner;
    }


}
