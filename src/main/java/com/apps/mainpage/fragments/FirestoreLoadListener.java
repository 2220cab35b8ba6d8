package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.apps.managers.MapData;

class FirestoreLoadListener implements b.b.b.c.h.c_2<com.google.firebase.firestore.h> {

    final MapFragment2 fragment;

    FirestoreLoadListener(MapFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b.b.b.c.h.h<com.google.firebase.firestore.h> task) {
        ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        if (task.e()) {
            com.google.firebase.firestore.h document = task.b();
            if (document.b() != null) {
                String json = (String) document.b().get("data");
                com.google.gson.Gson parser = new com.google.gson.Gson();
                MapData mapData = parser.fromJson(
                        json, MapData.class);
                fragment.applyMapData(mapData);
                Log.d("Firestore", document.c() + " Firestore=> " + json);

            }
        } else {
            Log.w("", "Error getting documents.", task.a());
        }
    }


}
