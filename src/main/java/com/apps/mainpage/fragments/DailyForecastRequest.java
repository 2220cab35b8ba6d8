package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;

/**
 * Request type for the daily forecast, tied to the fragment that sent it.
 */
class DailyForecastRequest extends b.b.f.c.a_2<Forecasts> {
   final HumidityForecastFragment fragment;
   DailyForecastRequest(HumidityForecastFragment f) {
      fragment = f;
   }
}
