/*
 * Gson type token that lets Ion parse FirestoreQueryListener's HTTP fallback response into
 * MapData.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.MapData;
import com.google.gson.reflect.TypeToken;

class FirestoreBodyHandler extends TypeToken<MapData> {

    final FirestoreQueryListener owner;

    FirestoreBodyHandler(FirestoreQueryListener owner) {
        this.owner = owner;
    }


}
