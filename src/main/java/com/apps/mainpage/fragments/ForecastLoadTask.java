package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;

import b.b.f.c.a_2;

/**
 * Typed load step for the Forecasts response. It only holds the owning fragment.
 */
class ForecastLoadTask extends a_2<Forecasts>
{
    final EphemerisFragment owner;

    ForecastLoadTask(EphemerisFragment fragment)
    {
        owner = fragment;
    }
}
