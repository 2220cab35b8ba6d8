package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.apps.managers.MapData;
import com.seltevex.MeteoMaroc;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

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
                Gson parser = new Gson();
                MapData mapData = parser.fromJson(
                        json, MapData.class);
                parent.fragment.applyMapData(mapData);
                Log.d("Firestore", document.c() + " Firestore=> " + json);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
            //Restart request thru http
            if (!"".equals(parent.fallbackHost)) {
                LoadBuilder builder = Ion.with(MeteoMaroc.getAppContext());
                builder.load("POST", "http://" + parent.fallbackHost + "/api/indexstore.php");
                RequestBuilder timeoutBuilder = (Builders.Any.B) builder;
                timeoutBuilder.setTimeout(12000);
                UrlEncodedBuilder bodyBuilder = (Builders.Any.B) timeoutBuilder;
                bodyBuilder.setBodyParameters(parent.params);
                ((GsonFutureBuilder) bodyBuilder).as(new FirestoreBodyHandler(this)).setCallback(new HttpFallbackCallback(this));
            }
        }
    }


}
