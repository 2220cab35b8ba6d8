/*
 * Completes the Firestore read that MapDataFetchCallback starts when its host is "fst". A
 * successful read parses the document's "data" JSON string into MapData and passes it to the
 * fragment. A failed read is logged, and then the same parameters are posted over HTTP to the
 * callback's fallback host with a 12-second timeout, the reply parsed through FirestoreBodyHandler
 * and handed to MapDataLoadCallback.
 */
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

class FirestoreQueryListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot> {

    final MapDataFetchCallback parent;

    FirestoreQueryListener(MapDataFetchCallback parent) {
        this.parent = parent;
    }


    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> task) {
        ScreenHost settings = (ScreenHost) ServiceLocator.get(ForecastSettings.class.getName());
        if (task.isSuccessful()) {
            com.google.firebase.firestore.DocumentSnapshot document = task.getResult();
            // A successful read whose document has no data does nothing and does not fall back to
            // HTTP.
            if (document.getData() != null) {
                String json = (String) document.getData().get("data");
                Gson parser = new Gson();
                MapData mapData = parser.fromJson(
                        json, MapData.class);
                parent.fragment.applyMapData(mapData);
                Log.d("Firestore", document.getId() + " Firestore=> " + json);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
            //Restart request thru http
            if (!"".equals(parent.fallbackHost)) {
                LoadBuilder builder = Ion.with(MeteoMaroc.getAppContext());
                builder.load("POST", "http://" + parent.fallbackHost + "/api/indexstore.php");
                RequestBuilder timeoutBuilder = (Builders.Any.B) builder;
                timeoutBuilder.setTimeout(12000);
                UrlEncodedBuilder bodyBuilder = (Builders.Any.B) timeoutBuilder;
                bodyBuilder.setBodyParameters(parent.params);
                ((GsonFutureBuilder) bodyBuilder).as(new FirestoreBodyHandler(this)).setCallback(new MapDataLoadCallback(this));
            }
        }
    }


}
