package com.seltevex;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

/**
 * Shows the first local article's picture ("image") as the preview of the local news entry. A
 * failed request or an empty list leaves it hidden.
 */
class LocalNewsCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {

    LocalNewsCallback(SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onCompleted(Exception ex, com.google.gson.JsonArray result) {
        if (ex!=null || result==null || result.size()==0)
        {
            return;
        }
        // The view is touched only after the checks, so a failed or empty answer leaves the layout
        // as it is.
        ImageView iv=(ImageView) fragment.rootView.findViewById(R.id.addlocalnewswidgetimage);
        iv.setVisibility(View.VISIBLE);
        // Only element 0 is read; it must be an object with a string "image", or this throws after
        // the view was already made visible.
        String imageUrl=result.get(0).getAsJsonObject().get("image").getAsString();
        com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext()).load(imageUrl).intoImageView(iv);
    }

    final SelectWidgetFragment fragment;
}
