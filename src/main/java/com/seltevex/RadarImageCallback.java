/*
 * Receives the JSON array from the radar request started in SelectWidgetFragment and shows radar
 * images in the fragment's radar image view.
 */
package com.seltevex;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

class RadarImageCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {

    RadarImageCallback(SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onCompleted(Exception ex, com.google.gson.JsonArray result) {

        // On a failed request nothing happens, and the image view is left as it was.
        if (ex!=null)
        {
            return;
        }

        if (result!=null)
        {
            // Every element targets the same ImageView, and an empty array leaves it untouched.
            // Each element needs a string member named "radar".
            for (int i=0;i<result.size();i++)
            {
                com.google.gson.JsonObject radarNode=result.get(i).getAsJsonObject();

                // rootView is set at the start of onCreateView(), before this request is started.
                ImageView iv=(ImageView) fragment.rootView.findViewById(R.id.addradarwidgetimage);
                iv.setVisibility(View.VISIBLE);

                String imageUrl=radarNode.get("radar").getAsString();

                com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> builder=com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
                builder.load(imageUrl);
                ((com.koushikdutta.ion.builder.Builders.Any.B) builder).intoImageView(iv);
            }

        }

    }

    final SelectWidgetFragment fragment;
}
