package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.apps.managers.MapData;
import com.seltevex.MeteoMaroc;

class FirestoreQueryListener implements b.b.b.c.h.c_2<com.google.firebase.firestore.h> {

    final MapDataFetchCallback parent;

    FirestoreQueryListener(MapDataFetchCallback parent) {
        this.parent = parent;
    }


    @Override
    public void a(b.b.b.c.h.h<com.google.firebase.firestore.h> task) {
        ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        if (task.e()) {
            com.google.firebase.firestore.h document = task.b();
            if (document.b() != null) {
                String json = (String) document.b().get("data");
                b.b.f.p parser = new b.b.f.p();
                MapData mapData = parser.a(
                        json, MapData.class);
                parent.fragment.applyMapData(mapData);
                Log.d("Firestore", document.c() + " Firestore=> " + json);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
            //Restart request thru http
            if (!"".equals(parent.fallbackHost)) {
                b.c.b.b.o builder = b.c.b.v.c(MeteoMaroc.getAppContext());
                builder.a("POST", "http://" + parent.fallbackHost + "/api/indexstore.php");
                b.c.b.b.r timeoutBuilder = (b.c.b.b.d_2) builder;
                timeoutBuilder.a(12000);
                b.c.b.b.s bodyBuilder = (b.c.b.b.d_2) timeoutBuilder;
                bodyBuilder.a(parent.params);
                ((b.c.b.b.i) bodyBuilder).a(new FirestoreBodyHandler(this)).a(new HttpFallbackCallback(this));
            }
        }
    }


}
