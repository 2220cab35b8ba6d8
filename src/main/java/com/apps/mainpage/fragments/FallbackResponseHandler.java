package com.apps.mainpage.fragments;

import com.apps.managers.MapData;

import b.b.f.c.a_2;

/**
 * Keeps only the callback it was created for; everything else comes from the superclass.
 */
class FallbackResponseHandler extends a_2<MapData> {
    final FallbackRequestCallback callback;

    FallbackResponseHandler(FallbackRequestCallback callbackRelated) {
        super();
        this.callback = callbackRelated;
    }
}
