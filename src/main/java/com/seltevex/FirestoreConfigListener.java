package com.seltevex;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.AdConfig;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

class FirestoreConfigListener implements b.b.b.c.h.c_2<com.google.firebase.firestore.h> {
    final SplashActivity activity;

    FirestoreConfigListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    /**
     * Applies the "data" JSON field of the document only when the task succeeded and the document
     * has data.
     */
    @Override
    public void a(b.b.b.c.h.h<com.google.firebase.firestore.h> task) {
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        if (task.e()) {
            com.google.firebase.firestore.h document = task.b();
            if (document.b() != null) {
                String data = (String) document.b().get("data");
                AdConfig adConfig = new com.google.gson.Gson().fromJson(data, AdConfig.class);
                this.activity.applyConfig(adConfig, instance);
                // Ends the splash wait once configuration is applied.
                this.activity.splashActive = false;
                Log.d("Firestore", document.c() + " Firestore=> " + data);
            }
        }
    }
}
