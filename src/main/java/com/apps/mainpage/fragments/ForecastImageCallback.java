package com.apps.mainpage.fragments;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

class ForecastImageCallback implements b.c.a.b.g_2<b.b.f.r> {

    final ArticleFragment listener;

    ForecastImageCallback(ArticleFragment listener) {
        this.listener = listener;
    }


    @Override
    public void a(Exception exception, b.b.f.r article) {
        if( exception == null ) {
            if( article != null ) {
                for (int i = 0; i < article.size(); i++) {

                    b.b.f.x theNode = article.get(i).f();
                    ImageView imageView = (ImageView) listener.contentView.findViewById(R.id.image);

                    imageView.setVisibility(View.VISIBLE);
                    String url = theNode.a("smallimage").h();
                    listener.loadImage(imageView, url);
                }
            }
        }
    }
}
