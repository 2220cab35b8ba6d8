/*
 * Passes Picasso load failures to RadarFragment.onImageLoadFailed and discards the loader, URI and
 * exception.
 */
package com.apps.mainpage.fragments;

import android.net.Uri;

import com.squareup.picasso.Picasso;

class RadarImageErrorListener implements Picasso.Listener {

    final RadarFragment fragment;

    RadarImageErrorListener(RadarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageLoadFailed(Picasso imageLoader, Uri uri, Exception e) {
        fragment.onImageLoadFailed();
    }
}
