package com.seltevex;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

/**
 * Shows the satellite preview of the picker from the technical maps answer ("sattelite" entry of
 * each element), as RadarImageCallback shows the radar one. A failed request leaves it hidden.
 */
class NewsCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {

    NewsCallback(SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onCompleted(Exception ex, com.google.gson.JsonArray result) {
        if (ex!=null || result==null)
        {
            return;
        }
        // Every element starts a load into the same view; an empty array leaves the view hidden.
        for (int i=0;i<result.size();i++)
        {
            ImageView iv=(ImageView) fragment.rootView.findViewById(R.id.addsatelitewidgetimage);
            iv.setVisibility(View.VISIBLE);
            // "sattelite" is the key as the answer spells it; every element must carry it as a
            // string, or the loop throws.
            String imageUrl=result.get(i).getAsJsonObject().get("sattelite").getAsString();
            com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext()).load(imageUrl).intoImageView(iv);
        }
    }

    final SelectWidgetFragment fragment;
}
