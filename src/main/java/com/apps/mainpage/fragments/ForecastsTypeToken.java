/*
 * Captures Forecasts as a Gson TypeToken type and holds the SevenDayForecastFragment it was made
 * for.
 */
package com.apps.mainpage.fragments;

import com.google.gson.reflect.TypeToken;

import com.apps.managers.Forecasts;

class ForecastsTypeToken extends
        TypeToken<Forecasts> {
    final SevenDayForecastFragment fragment;
    ForecastsTypeToken(SevenDayForecastFragment fragment) {
        this.fragment = fragment;
    }
}
