/*
 * Handles the Ion reply for SevenDayForecastFragment's forecasts. Each Forecast in a successful
 * reply is converted by the ForecastRepository's loadForecast and bound to the fragment with
 * bindForecast, in list order. On an error or null reply it calls syncCity with the fragment's
 * cityId instead. A reply whose list is null binds nothing and does not sync.
 */
package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import com.koushikdutta.async.future.FutureCallback;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

class ForecastsCallback
        implements FutureCallback<Forecasts> {
    final SevenDayForecastFragment fragment;
    ForecastsCallback(SevenDayForecastFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCompleted(Exception exception, Forecasts result) {
        if (exception == null && result != null) {
            Forecasts forecasts = result;
            if (forecasts != null && forecasts.getForecasts() != null) {
                for (Forecast forecast: forecasts.getForecasts()) {
                    ForecastRepository repo = (ForecastRepository) ServiceLocator.instance.
                            getService(ForecastRepository.class.getName());
                    SevenDayForecastFragment.bindForecast(fragment, repo.loadForecast(forecast));
                }
            }
        } else {
            SevenDayForecastFragment.syncCity(fragment, fragment.cityId);
        }
    }
}
