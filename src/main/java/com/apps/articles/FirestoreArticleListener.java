package com.apps.articles;

import android.util.Log;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import app.weather.ForecastRepository;
import app.di.ServiceLocator;
import com.google.gson.Gson;
import core.lib.services.common.tasks.CompleteListener;
import core.lib.services.common.tasks.Task;

class FirestoreArticleListener implements CompleteListener<com.google.firebase.firestore.h>{

	final WeatherDetailFragment owner;

	FirestoreArticleListener(WeatherDetailFragment owner){
		this.owner = owner;
	}

	@Override
	public void onComplete(Task<com.google.firebase.firestore.h> task) {


		if (task.isSuccessful()) {

			com.google.firebase.firestore.h document = task.getResult();

			if((null == document) || (null == document.b())) {
				return;
			}

			String data = (String)document.b().get("data");


			Forecasts forecasts =new Gson().fromJson(data,Forecasts.class);


			for(Forecast element:forecasts.getForecasts()){
				ForecastRepository forecastRepository =  (ForecastRepository)ServiceLocator.
						resolve(ForecastRepository.class.getName());

				element  = forecastRepository.loadForecast(element);
				owner.populateUI(element);
			}




			Log.d("Firestore", document.c() + " Firestore=> " + data);

		} else {
			Log.w("", "Error getting documents.", task.getException());
		}

	}

}
