/*
 * Second stage of the fragment's map request chain, receiving the result of the first HTTP POST.
 * Success hands the map to the fragment. On failure the next source is tried: Firestore when host
 * is "fst" and Firestore is enabled, with fallbackHost kept for FirestoreQueryListener; otherwise
 * an HTTP POST of the same params to host, whose outcome FetchFallbackCallback handles.
 */
package com.apps.mainpage.fragments;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.apps.managers.MapData;
import com.seltevex.MeteoMaroc;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.GsonFutureBuilder;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.builder.RequestBuilder;
import com.koushikdutta.ion.builder.UrlEncodedBuilder;

import java.util.Map;

class MapDataFetchCallback implements FutureCallback<MapData> {

    final AdditionalMapFragment fragment;
    final String host;
    final ScreenHost settings;
    final String fallbackHost;
    /**
     * Body parameters of the first request, reused unchanged by every retry.
     */
    final Map params;

    MapDataFetchCallback(AdditionalMapFragment fragment,
                         String host, ScreenHost settings,
                         String fallbackHost, Map params) {
        this.fragment = fragment;
        this.host = host;
        this.settings = settings;
        this.fallbackHost = fallbackHost;
        this.params = params;
    }

    @Override
    public void onCompleted(Exception exception, MapData result) {
        if (exception == null && result != null) {
            fragment.applyMapData(result);
        } else if ("fst".equals(host) && settings.isFirestoreEnabled()) {
            com.google.firebase.firestore.FirebaseFirestore.getInstance().collection(ForecastSettings.countryForecastKey).document("WEATHER_DANEMARK").get().addOnCompleteListener(new FirestoreQueryListener(this));
        } else {
            LoadBuilder builder = Ion.with(MeteoMaroc.getAppContext());
            builder.load("POST", "http://" + host + "/api/indexstore.php");
            RequestBuilder timeoutBuilder = (Builders.Any.B) builder;
            timeoutBuilder.setTimeout(12000);
            UrlEncodedBuilder bodyBuilder = (Builders.Any.B) timeoutBuilder;
            bodyBuilder.setBodyParameters(params);
            ((GsonFutureBuilder) bodyBuilder).as(new FetchResponseHandler(this)).setCallback(new FetchFallbackCallback(this));
        }
    }
}
