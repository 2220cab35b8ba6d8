/*
 * Gson type token that tells Ion to parse a response into Forecasts; it keeps the requesting
 * fragment.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;

import com.google.gson.reflect.TypeToken;

class ForecastLoadTask extends TypeToken<Forecasts>
{
    final EphemerisFragment owner;

    ForecastLoadTask(EphemerisFragment fragment)
    {
        owner = fragment;
    }
}
