package com.apps.mainpage.fragments;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;

import com.koushikdutta.async.future.FutureCallback;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

/**
 * Sends each parsed forecast to the fragment. On an error or a null result the fragment draws the
 * city from the repository (now or when another tile puts it there) and saveCityId reads Firestore.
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
            // The city is drawn when it is, or comes, in the repository: another tile may be
            // reading it from Firestore already; if none is, saveCityId reads it.
            ((ForecastRepository) ServiceLocator.INSTANCE.getService(ForecastRepository.class.getName()))
                    .addListener(city -> { if (city.getId() == fragment.cityId) fragment.onForecastLoaded(city); });
			fragment.saveCityId(fragment.cityId);
        }
    }
}
