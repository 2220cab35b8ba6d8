/*
 * Ion callback for the daily forecast request. When it completes without error and with a forecast
 * list, each Forecast is converted through the ForecastRepository's loadForecast, and the
 * resulting MapPlace goes to the fragment's renderForecast in list order.
 */
package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import app.weather.MapPlace;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.koushikdutta.async.future.FutureCallback;

class DailyForecastCallback implements FutureCallback<Forecasts> {
   final HumidityForecastFragment fragment;
   
   DailyForecastCallback(HumidityForecastFragment f) {
      fragment = f;
   }

   @Override
   public void onCompleted(Exception exception, Forecasts forecasts) {
      // Any error or missing list ends the call with nothing rendered.
      if (exception != null || forecasts == null || forecasts == null
            || forecasts.getForecasts() == null)
         return;
             
         for (Forecast fc : forecasts.getForecasts()) {
            ServiceLocator sl = ServiceLocator.INSTANCE;
            ForecastRepository repo = (ForecastRepository) sl.getService(ForecastRepository.class.getName());
            MapPlace dailyPlace = repo.loadForecast(fc);
            fragment.renderForecast(dailyPlace);
         }
           
   }
}
