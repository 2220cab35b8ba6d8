package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.google.gson.reflect.TypeToken;

class MapResponseHandler extends TypeToken<MapData> {

    final MapFragment2 fragment;

    MapResponseHandler(MapFragment2 fragment) {
        this.fragment = fragment;
    }


}
