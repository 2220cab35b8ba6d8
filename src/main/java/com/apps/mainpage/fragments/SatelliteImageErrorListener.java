/*
 * Passes Picasso load failures to SatelliteFragment.onImageLoadFailed and discards the loader, URI
 * and exception.
 */
package com.apps.mainpage.fragments;

import android.net.Uri;

import com.squareup.picasso.Picasso;

class SatelliteImageErrorListener implements Picasso.Listener {

    final SatelliteFragment fragment;

    SatelliteImageErrorListener(SatelliteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageLoadFailed(Picasso imageLoader, Uri uri, Exception e) {
        fragment.onImageLoadFailed();
    }
}
