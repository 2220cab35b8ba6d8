package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;

/**
 * Request type for the hourly forecast, tied to the fragment that sent it.
 */
class ForecastRequest extends b.b.f.c.a_2<Forecasts> {
   final HourlyForecastFragment fragment;
   
   ForecastRequest(HourlyForecastFragment f) {
      fragment = f;
   }
}
