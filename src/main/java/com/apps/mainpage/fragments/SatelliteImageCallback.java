package com.apps.mainpage.fragments;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

import b.b.f.r;
import b.b.f.x;
import b.c.a.b.g_2;

class SatelliteImageCallback implements g_2<r> {
    final SatelliteFragment fragment;


    SatelliteImageCallback(SatelliteFragment relatedFragment) {
        this.fragment = relatedFragment;
    }

    /**
     * An error returns without touching the view. Every element targets the same R.id.image view.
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
                // The key is read exactly as "sattelite" and must match the response field name.
                String url = jsonResponse.a("sattelite").h();
                fragment.loadSatelliteImage(imageView, url, fragment.getContext());
            }
        }
    }
}
