/*
 * Handles the JSON array from an image query of AlertImageTileFragment: for each element it makes
 * the fragment's image view visible and loads the element's "smallimage" URL into it. An error or
 * null array leaves the view untouched.
 */
package com.apps.mainpage.fragments;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class ForecastImageCallback implements FutureCallback<JsonArray> {

    final AlertImageTileFragment listener;

    ForecastImageCallback(AlertImageTileFragment listener) {
        this.listener = listener;
    }


    @Override
    public void onCompleted(Exception exception, JsonArray article) {
        if( exception == null ) {
            if( article != null ) {
                for (int i = 0; i < article.size(); i++) {

                    JsonObject imageNode = article.get(i).getAsJsonObject();
                    // Every element looks up the same R.id.image view, so all iterations load into
                    // that one view.
                    ImageView imageView = (ImageView) listener.rootView.findViewById(R.id.image);

                    imageView.setVisibility(View.VISIBLE);
                    String url = imageNode.get("smallimage").getAsString();
                    listener.loadImage(imageView, url);
                }
            }
        }
    }
}
