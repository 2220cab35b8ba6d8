package com.apps.articles;

import com.apps.managers.Forecasts;

import core.lib.json.reflect.AsyncTaskBase;

class ForecastsHolder extends AsyncTaskBase<Forecasts>{
	
	final WeatherDetailFragment owner;
	
	ForecastsHolder(WeatherDetailFragment owner){
		
		this.owner = owner;
	}
}
