/*
 * Gson type token for Forecasts that also holds a reference to a WeatherDetailFragment.
 */
package com.apps.articles;

import com.apps.managers.Forecasts;

import com.google.gson.reflect.TypeToken;

class ForecastsType extends TypeToken<Forecasts>{
	
	final WeatherDetailFragment owner;
	
	ForecastsType(WeatherDetailFragment owner){
		
		this.owner = owner;
	}
}
