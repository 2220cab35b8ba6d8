/*
 * Completes the fragment's last-resort Firestore read. On success it takes the document's "data"
 * field as a JSON string, parses it into MapData with Gson and passes it to the fragment's
 * applyMapData. A failed task is only logged, and a document with no data is ignored, so nothing
 * further is tried from here.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.apps.managers.MapData;

class FirestoreLoadListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {

    final AdditionalMapFragment fragment;

    FirestoreLoadListener(AdditionalMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        if (task.isSuccessful()) {
            com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
            if (document.getData() != null) {
                // The cast requires "data" to hold a string; any other stored type throws
                // ClassCastException.
                String json = (String) document.getData().get("data");
                com.google.gson.Gson parser = new com.google.gson.Gson();
                MapData mapData = parser.fromJson(
                        json, MapData.class);
                fragment.applyMapData(mapData);
                Log.d("Firestore", document.getId() + " Firestore=> " + json);

            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
    }


}
