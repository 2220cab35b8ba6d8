/*
 * Completion listener for the Firestore read that
 * HourlyForecastFragment.fetchForecastFromFirestore starts. On success, the document's data field
 * holds the forecast list as JSON, and Gson parses it into Forecasts. Each Forecast is converted
 * by ForecastRepository.loadMapForecast and drawn with the fragment's updateChart, so the last one
 * drawn stays shown. A failed task is only logged.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import app.weather.MapPlace;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.google.firebase.firestore.DocumentSnapshot;

class HourlyFirestoreListener implements com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> {
   final HourlyForecastFragment fragment;

   HourlyFirestoreListener(HourlyForecastFragment f) {
      fragment = f;
   }

   @Override
   public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
      if (task.isSuccessful()) {
         DocumentSnapshot document = task.getResult();
         if (document != null && document.getData() != null) {
            // The data field must be a String or this cast throws. When the field is absent,
            // fromJson receives null and returns null, so nothing is drawn.
            String json = (String) document.getData().get("data");
            Forecasts forecasts = new com.google.gson.Gson().fromJson(json, Forecasts.class);
            if (forecasts != null && forecasts.getForecasts() != null)
            for (Forecast fc : forecasts.getForecasts()) {
               ServiceLocator sl = ServiceLocator.INSTANCE;
               ForecastRepository repo = (ForecastRepository)sl.getService(ForecastRepository.class.getName());
               MapPlace hourlyPlace = repo.loadMapForecast(fc);
               fragment.updateChart(hourlyPlace);
            }
            Log.d("Firestore", document.getId() + " Firestore=> " + json);
         }
      } else {
         Log.w("", "Error getting documents.", task.getException());
      }
   }
}
