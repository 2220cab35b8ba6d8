package com.apps.mainpage.fragments;

import android.net.Uri;
import com.squareup.picasso.Picasso;

class ImageLoadCallback implements Picasso.Listener {


    final SatelliteFragment2 fragment;

    ImageLoadCallback(SatelliteFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onImageLoadFailed(Picasso imageLoader, Uri uri, Exception exception) {
        fragment.onEmptyResult();
    }
}
