/*
 * Picasso listener that reports any failed image load to AlertImageTileFragment through
 * onEmptyResult.
 */
package com.apps.mainpage.fragments;

import android.net.Uri;
import com.squareup.picasso.Picasso;

class ImageLoadCallback implements Picasso.Listener {


    final AlertImageTileFragment fragment;

    ImageLoadCallback(AlertImageTileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onImageLoadFailed(Picasso imageLoader, Uri uri, Exception exception) {
        fragment.onEmptyResult();
    }
}
