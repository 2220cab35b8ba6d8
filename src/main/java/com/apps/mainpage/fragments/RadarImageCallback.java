package com.apps.mainpage.fragments;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

import b.b.f.r;
import b.b.f.x;
import b.c.a.b.g_2;

class RadarImageCallback implements g_2<r> {
    final RadarFragment fragment;


    RadarImageCallback(RadarFragment relatedFragment) {
        this.fragment = relatedFragment;
    }

    /**
     * An error returns without touching the view. Every element targets the same R.id.image view,
     * and the URL is read from the "radar" field.
     */
    @Override
    public void a(Exception e, r jsonNodes) {
        if (e != null) {
            return;
        }
        if (jsonNodes != null) {
            for (int i = 0; i < jsonNodes.size(); i++) {
                x jsonResponse = jsonNodes.get(i).f();
                ImageView imageView = (ImageView) fragment.rootView.findViewById(R.id.image);
                imageView.setVisibility(View.VISIBLE);
                String url = jsonResponse.a("radar").h();
                fragment.loadRadarImage(imageView, url);
            }
        }
    }
}
