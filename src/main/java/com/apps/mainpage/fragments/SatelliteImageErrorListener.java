package com.apps.mainpage.fragments;

import android.net.Uri;

import b.e.b.D;

class SatelliteImageErrorListener implements D.c_2 {

    final SatelliteFragment fragment;

    SatelliteImageErrorListener(SatelliteFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every load failure is handed to the owning fragment.
     */
    @Override
    public void a(D imageLoader, Uri uri, Exception e) {
        fragment.onImageLoadFailed();
    }
}
