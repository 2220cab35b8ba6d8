package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import b.c.a.b.g_2;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

class ForecastsCallback
        implements g_2<Forecasts> {
    final SevenDayForecastFragment fragment;
    ForecastsCallback(SevenDayForecastFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a(Exception exception, Forecasts result) {
        // Each forecast is converted by the repository and handed to the fragment in list order.
        // An error or a null result calls loadForecasts with the fragment's cityId.
        if (exception == null && result != null) {
            Forecasts forecasts = result;
            if (forecasts != null && forecasts.getForecasts() != null) {
                for (Forecast forecast: forecasts.getForecasts()) {
                    ForecastRepository repo = (ForecastRepository) ServiceLocator.instance.
                            getService(ForecastRepository.class.getName());
                    fragment.forecastSettingeCreated(repo.loadForecast(forecast));
                }
            }
        } else {
            fragment.loadForecasts(fragment.cityId);
        }
    }
}
