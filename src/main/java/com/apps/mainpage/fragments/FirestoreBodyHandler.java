package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

class FirestoreBodyHandler extends b.b.f.c.a_2<MapData> {

    final FirestoreQueryListener owner;

    FirestoreBodyHandler(FirestoreQueryListener owner) {
        this.owner = owner;
    }


}
