/*
 * Reads the forecasts document from Firestore for SevenDayForecastFragment. Its "data" field holds
 * JSON text that Gson turns into Forecasts, and each entry is converted by
 * ForecastRepository.loadForecast and bound with bindForecast, in list order. A missing document
 * or missing data is skipped, and a failed task is only logged, with no call to syncCity as in
 * ForecastsCallback.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.google.firebase.firestore.DocumentSnapshot;

class ForecastsFirestoreListener
        implements OnCompleteListener<DocumentSnapshot> {
    final SevenDayForecastFragment fragment;

    ForecastsFirestoreListener(SevenDayForecastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if(document != null && document.getData() != null) {
                // The value is cast to String, so the field must be stored as text.
                String data = (String) document.getData().get("data");
                Forecasts forecasts = new Gson().fromJson(data, Forecasts.class);
                for (Forecast forecast : forecasts.getForecasts()) {
                    ServiceLocator serviceLocator = ServiceLocator.instance;
                    ForecastRepository repo = (ForecastRepository) serviceLocator.
                            getService(ForecastRepository.class.getName());
                    SevenDayForecastFragment.bindForecast(fragment, repo.loadForecast(forecast));
                }
                Log.d("Firestore", document.getId() + " Firestore=> " + data);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
    }
}
