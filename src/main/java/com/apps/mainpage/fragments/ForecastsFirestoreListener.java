package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import b.b.b.c.h.c_2;
import b.b.b.c.h.h;
import com.google.gson.Gson;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.google.firebase.firestore.DocumentSnapshot;

class ForecastsFirestoreListener
        implements c_2<DocumentSnapshot> {
    final SevenDayForecastFragment fragment;

    ForecastsFirestoreListener(SevenDayForecastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h<DocumentSnapshot> task) {
        // Parses the document's "data" string into Forecasts and passes each forecast, converted
        // by the repository, to the fragment. A missing document or a failed task is only logged;
        // unlike ForecastsCallback, nothing is retried here.
        if (task.e()) {
            DocumentSnapshot document = task.b();
            if(document != null && document.b() != null) {
                String data = (String) document.b().get("data");
                Forecasts forecasts = new Gson().fromJson(data, Forecasts.class);
                for (Forecast forecast : forecasts.getForecasts()) {
                    ServiceLocator serviceLocator = ServiceLocator.instance;
                    ForecastRepository repo = (ForecastRepository) serviceLocator.
                            getService(ForecastRepository.class.getName());
                    fragment.forecastSettingeCreated(repo.loadForecast(forecast));
                }
                Log.d("Firestore", document.c() + " Firestore=> " + data);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
        }
    }
}
