package com.apps.mainpage.fragments;

import android.net.Uri;

class ImageLoadCallback implements b.e.b.D.c_2 {


    final ArticleFragment fragment;

    ImageLoadCallback(ArticleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(b.e.b.D imageLoader, Uri uri, Exception exception) {
        fragment.onImageLoadFailed();
    }
}
