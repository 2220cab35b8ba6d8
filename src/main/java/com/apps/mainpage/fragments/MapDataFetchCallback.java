package com.apps.mainpage.fragments;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.apps.managers.MapData;
import com.seltevex.MeteoMaroc;

import java.util.Map;

class MapDataFetchCallback implements b.c.a.b.g_2<MapData> {

    final MapFragment2 fragment;
    final String host;
    final ScreenHost settings;
    final String fallbackHost;
    final Map params;

    MapDataFetchCallback(MapFragment2 fragment,
                         String host, ScreenHost settings,
                         String fallbackHost, Map params) {
        this.fragment = fragment;
        this.host = host;
        this.settings = settings;
        this.fallbackHost = fallbackHost;
        this.params = params;
    }

    @Override
    public void a(Exception exception, MapData result) {
        if (exception == null && result != null) {
            fragment.applyMapData(result);
        } else if ("fst".equals(host) && settings.isFirestoreEnabled()) {
            com.google.firebase.firestore.j.d().a(ForecastSettings.countryForecastKey).a("WEATHER_DANEMARK").a().a(new FirestoreQueryListener(this));
        } else {
            b.c.b.b.o builder = b.c.b.v.c(MeteoMaroc.getAppContext());
            builder.a("POST", "http://" + host + "/api/indexstore.php");
            b.c.b.b.r timeoutBuilder = (b.c.b.b.d_2) builder;
            timeoutBuilder.a(12000);
            b.c.b.b.s bodyBuilder = (b.c.b.b.d_2) timeoutBuilder;
            bodyBuilder.a(params);
            ((b.c.b.b.i) bodyBuilder).a(new FetchResponseHandler(this)).a(new FetchFallbackCallback(this));
        }
    }
}
