/*
 * Receives the JSON array fetched by RadarFragment. For each element it makes the fragment's image
 * view visible and loads the element's "radar" URL into it. Every element targets the same view,
 * so with several elements the last request wins. A failed request returns at once and shows
 * nothing.
 */
package com.apps.mainpage.fragments;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class RadarImageCallback implements FutureCallback<JsonArray> {
    final RadarFragment fragment;


    RadarImageCallback(RadarFragment relatedFragment) {
        this.fragment = relatedFragment;
    }

    @Override
    public void onCompleted(Exception e, JsonArray jsonNodes) {
        if (e != null) {
            return;
        }
        if (jsonNodes != null) {
            for (int i = 0; i < jsonNodes.size(); i++) {
                JsonObject jsonResponse = jsonNodes.get(i).getAsJsonObject();
                ImageView imageView = (ImageView) fragment.rootView.findViewById(R.id.image);
                imageView.setVisibility(View.VISIBLE);
                String url = jsonResponse.get("radar").getAsString();
                fragment.loadRadarImage(imageView, url);
            }
        }
    }
}
