package com.seltevex;

import android.view.View;
import android.widget.ImageView;

import com.seltevex.weather.danemark.R;

class RadarImageCallback implements b.c.a.b.g_2<b.b.f.r> {

    RadarImageCallback(SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void a(Exception ex, b.b.f.r result) {

        // A failed request is dropped silently, and this callback then never makes the image
        // visible.
        if (ex!=null)
        {
            return;
        }

        if (result!=null)
        {
            // Every element targets the same ImageView, so with several elements each load
            // replaces the one before.
            for (int i=0;i<result.size();i++)
            {
                b.b.f.x curentNode=result.get(i).f();

                ImageView iv=(ImageView) fragment.rootView.findViewById(R.id.addradarwidgetimage);
                iv.setVisibility(View.VISIBLE);

                String imageUrl=curentNode.a("radar").h();

                b.c.b.b.o<b.c.b.b.d_2> builder=b.c.b.v.c(MeteoMaroc.getAppContext());
                builder.load(imageUrl);
                ((b.c.b.b.d_2) builder).a(iv);
            }

        }

    }

    final SelectWidgetFragment fragment;
}
