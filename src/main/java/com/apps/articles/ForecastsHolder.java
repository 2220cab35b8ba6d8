package com.apps.articles;

import com.apps.managers.Forecasts;

import com.google.gson.reflect.TypeToken;

class ForecastsHolder extends TypeToken<Forecasts>{
	
	final WeatherDetailFragment owner;
	
	ForecastsHolder(WeatherDetailFragment owner){
		
		this.owner = owner;
	}
}
