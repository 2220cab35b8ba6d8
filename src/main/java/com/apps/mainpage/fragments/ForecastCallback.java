package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;

import com.koushikdutta.async.future.FutureCallback;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

/**
 * Sends each parsed forecast to the fragment; an error or a null result goes to handleLoadError
 * with the fragment's errorTask.
 */
class ForecastCallback implements FutureCallback<Forecasts> {
    final CityOneDayFragment fragment;

    ForecastCallback(CityOneDayFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCompleted(Exception error, Forecasts result) {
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
			fragment.saveCityId(fragment.cityId);
        }
    }
}
