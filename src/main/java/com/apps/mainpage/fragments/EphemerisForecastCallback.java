/*
 * Receives the parsed Forecasts from the network request and, unless it failed or returned
 * nothing, turns each forecast into a MapPlace through the repository and shows its sun and moon
 * times on the owning fragment.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;
import com.koushikdutta.async.future.FutureCallback;

class EphemerisForecastCallback implements FutureCallback<Forecasts>
{
    final EphemerisFragment owner;

    EphemerisForecastCallback(EphemerisFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onCompleted(Exception ex, Forecasts result)
    {
        if (ex != null || result == null || result.getForecasts() == null) {
            return;
        }
        for (Forecast forecast : result.getForecasts()) {
            ForecastRepository repository = (ForecastRepository) ServiceLocator.INSTANCE
                    .get(ForecastRepository.class.getName());
            // Each pass rewrites the same texts, so with several forecasts the last one stays on
            // screen.
            EphemerisFragment.showForecastTimes(owner, repository.loadForecast(forecast));
        }
    }
}
