/*
 * Fallback configuration source for the splash: it reads the document fetched by
 * SplashActivity.loadConfigFromFirestore, parses its "data" field as JSON into an AdConfig and
 * applies it like the HTTP result, ending the splash wait. A failed task or a document with no
 * data changes nothing.
 */
package com.seltevex;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.AdConfig;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

class FirestoreConfigListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {
    final SplashActivity activity;

    FirestoreConfigListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        ScreenHost instance = (ScreenHost) ServiceLocator.locate(ForecastSettings.class.getName());
        if (task.isSuccessful()) {
            com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
            if (document.getData() != null) {
                // The whole configuration is held as one JSON string in this field, not as
                // separate document fields.
                String data = (String) document.getData().get("data");
                AdConfig adConfig = new com.google.gson.Gson().fromJson(data, AdConfig.class);
                this.activity.applyConfig(adConfig, instance);
                this.activity.splashActive = false;
                Log.d("Firestore", document.getId() + " Firestore=> " + data);
            }
        }
    }
}
