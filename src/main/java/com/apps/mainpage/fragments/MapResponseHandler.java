package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

class MapResponseHandler extends b.b.f.c.a_2<MapData> {

    final MapFragment2 fragment;

    MapResponseHandler(MapFragment2 fragment) {
        this.fragment = fragment;
    }


}
