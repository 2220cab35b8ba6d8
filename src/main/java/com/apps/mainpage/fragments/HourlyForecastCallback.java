/*
 * Callback for the hourly Ion request. A failure or an empty result becomes a Firestore fetch when
 * the host has Firestore enabled. Otherwise each returned Forecast goes through
 * ForecastRepository.loadMapForecast and then the fragment's updateChart.
 */
package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.koushikdutta.async.future.FutureCallback;

class HourlyForecastCallback implements FutureCallback<Forecasts> {
   final HourlyForecastFragment fragment;
   final ScreenHost activity;

   HourlyForecastCallback(HourlyForecastFragment f, ScreenHost host) {
      fragment = f;
      activity = host;
   }

   @Override
   public void onCompleted(Exception exception, Forecasts forecasts) {
      // On a failed request fall back to Firestore when it is enabled
      if (exception != null || forecasts == null)
         if (activity.isFirestoreEnabled()) {
            // fetchForecastFromFirestore checks the settings again and may skip a city that is
            // already marked fetched.
            fragment.fetchForecastFromFirestore(fragment.cityId);
            return;
         }
      // This is also reached after a failure when Firestore is off; the null checks then end the
      // call with nothing drawn.
      if (forecasts != null && forecasts.getForecasts() != null) {
         for (Forecast item : forecasts.getForecasts()) {
            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
            ForecastRepository forecastRepository =
                  (ForecastRepository) serviceLocator.getService(ForecastRepository.class.getName());
            MapPlace place = forecastRepository.loadMapForecast(item);
            fragment.updateChart(place);
         }
      }            
   }
}
