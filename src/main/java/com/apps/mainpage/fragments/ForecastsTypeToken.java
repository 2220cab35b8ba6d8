package com.apps.mainpage.fragments;

import b.b.f.c.a_2;

import com.apps.managers.Forecasts;

/**
 * Fixes the type argument to Forecasts; the fragment is only stored.
 */
class ForecastsTypeToken extends
        a_2<Forecasts> {
    final SevenDayForecastFragment fragment;
    ForecastsTypeToken(SevenDayForecastFragment fragment) {
        this.fragment = fragment;
    }
}
