/*
 * Gson type token for Forecasts that also keeps a reference to a CityOneDayFragment.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;
import com.google.gson.reflect.TypeToken;

class ForecastLoader extends TypeToken<Forecasts> {
    final CityOneDayFragment fragment;

    ForecastLoader(CityOneDayFragment f) {
        this.fragment = f;
    }
}
