/*
 * Handles the Ion forecast response for WeatherDetailFragment. An error or a null body switches to
 * loading the same city from Firestore. Otherwise each forecast is converted, stored in
 * owner.forecast and shown, and the last one wins.
 */
package com.apps.articles;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import app.weather.ForecastRepository;
import app.di.ServiceLocator;
import com.koushikdutta.async.future.FutureCallback;

class ForecastCallback implements FutureCallback<Forecasts>{


	final WeatherDetailFragment owner;

	/**
	 * Kept so that the Firestore fallback asks for the same city.
	 */
	final int requestedCityId;

	ForecastCallback(WeatherDetailFragment owner,int requestedCityId){
		this.owner = owner;
		this.requestedCityId = requestedCityId;
	}

	@Override
	public void onCompleted(Exception exception,Forecasts forecastsData) {

		if((null != exception)|| (null== forecastsData) ) {
			owner.loadForecastFromFirestore(requestedCityId);
			return;
		}

		for(Forecast forecastTmp:forecastsData.getForecasts()) { 

		   
			ForecastRepository forecastRepository =  (ForecastRepository)ServiceLocator.
					resolve(ForecastRepository.class.getName());

			owner.forecast = forecastRepository.loadForecast(forecastTmp);

			owner.populateUI(owner.forecast);


		}
	}


}
