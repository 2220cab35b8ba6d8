/*
 * Gson type token that lets Ion parse MapDataFetchCallback's retry response into MapData.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.google.gson.reflect.TypeToken;

class FetchResponseHandler extends TypeToken<MapData> {

    final MapDataFetchCallback owner;

    FetchResponseHandler(MapDataFetchCallback owner) {
        this.owner = owner;
    }


}
