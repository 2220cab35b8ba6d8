package com.apps.mainpage.fragments;

import android.net.Uri;

import b.e.b.D;

class RadarImageErrorListener implements D.c_2 {

    final RadarFragment fragment;

    RadarImageErrorListener(RadarFragment fragment) {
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
