/*
 * Handles the Firestore read for map data and starts the HTTP fallback chain when the read fails.
 * A successful read parses the document's "data" field, a JSON string, into MapData and applies it
 * to the fragment. A failed read POSTs the stored request parameters to primaryHost, and
 * FallbackRequestCallback may then try secondaryHost. The order is therefore Firestore, then the
 * primary host, then the secondary host, with each step running only after the previous one fails.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import com.apps.managers.MapData;
import com.google.firebase.firestore.DocumentSnapshot;
import com.seltevex.MeteoMaroc;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.util.Map;

class FirestoreMapDataListener implements OnCompleteListener<DocumentSnapshot> {

    final AdditionalMapFragment fragment;
    final String primaryHost;
    final Map requestParams;
    final String secondaryHost;

    FirestoreMapDataListener(AdditionalMapFragment relatedFragment, String primaryHostRelated, Map params, String secondaryHost) {
        this.fragment = relatedFragment;
        this.primaryHost = primaryHostRelated;
        this.requestParams = params;
        this.secondaryHost = secondaryHost;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A successful read of a missing or empty document does nothing here and triggers no
            // HTTP fallback.
            if (document != null && document.getData() != null) {
                String data = (String) document.getData().get("data");
                MapData mapData = new Gson().fromJson(data, MapData.class);
                fragment.applyMapData(mapData);
                Log.d("Firestore", document.getId() + " Firestore=> " + data);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
            // An empty primary host ends the chain here, so the secondary host is never tried
            // either.
            if (!"".equals(primaryHost)) {
                Ion.with(MeteoMaroc.getAppContext())
                        .load("POST", "https://" + primaryHost + "/api/indexstore.php")
                        .setTimeout(12000)
                        .setBodyParameters(requestParams)
                        .as(new FirestoreFallbackResponseHandler(this))
                        .setCallback(new FallbackRequestCallback(this));
            }
        }
    }
}
