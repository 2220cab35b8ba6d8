/*
 * Gson type token that lets Ion parse the fragment's first HTTP response into MapData.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.google.gson.reflect.TypeToken;

class MapResponseHandler extends TypeToken<MapData> {

    final AdditionalMapFragment fragment;

    MapResponseHandler(AdditionalMapFragment fragment) {
        this.fragment = fragment;
    }


}
