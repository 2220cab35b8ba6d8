/*
 * Gson type token that HourlyForecastFragment passes to Ion so the POST response parses into
 * Forecasts.
 */
package com.apps.mainpage.fragments;

import com.apps.managers.Forecasts;
import com.google.gson.reflect.TypeToken;

class ForecastRequest extends TypeToken<Forecasts> {
   final HourlyForecastFragment fragment;
   
   ForecastRequest(HourlyForecastFragment f) {
      fragment = f;
   }
}
