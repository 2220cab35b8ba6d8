/*
 * Gson type token for Forecasts that also holds the HumidityForecastFragment it was created with.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;
import com.google.gson.reflect.TypeToken;

class DailyForecastRequest extends TypeToken<Forecasts> {
   final HumidityForecastFragment fragment;
   DailyForecastRequest(HumidityForecastFragment f) {
      fragment = f;
   }
}
