package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;

import b.c.a.b.g_2;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

/**
 * Sends each parsed forecast to the fragment; an error or a null result goes to handleLoadError
 * with the fragment's errorTask.
 */
class ForecastCallback implements g_2<Forecasts> {
    final CityOneDayFragment fragment;

    ForecastCallback(CityOneDayFragment f) {
        this.fragment = f;
    }

    @Override
    public void a(Exception error, Forecasts result) {
        if (error == null && result != null) {
            if (result != null) {
                // A result with a null list is neither loaded nor treated as an error.
                if (result.getForecasts() != null) {
                    for(Forecast forecast  :result.getForecasts()){
                        ForecastRepository repository = (ForecastRepository) ServiceLocator.INSTANCE
                                .getService(ForecastRepository.class.getName());
						fragment.onForecastLoaded(repository.loadForecast(forecast));
                    }
                }
            }
        } else {
			fragment.handleLoadError(fragment.errorTask);
        }
    }
}
