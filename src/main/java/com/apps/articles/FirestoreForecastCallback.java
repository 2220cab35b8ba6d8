/*
 * Receives a Firestore document for WeatherDetailFragment, parses its data string as Forecasts
 * JSON and shows each forecast. The forecast repository converts each entry, which is stored in
 * owner.forecast and drawn with populateUI. With several entries, the last one stays on screen and
 * in the field.
 */
package com.apps.articles;

import android.util.Log;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;

import app.weather.ForecastRepository;
import app.di.ServiceLocator;
import com.google.gson.Gson;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FirestoreForecastCallback implements OnCompleteListener<com.google.firebase.firestore.DocumentSnapshot>{

	final WeatherDetailFragment owner;

	FirestoreForecastCallback(WeatherDetailFragment owner){
		this.owner = owner;
	}

	@Override
	public void onComplete(Task<com.google.firebase.firestore.DocumentSnapshot> task) {


		if (task.isSuccessful()) {

			com.google.firebase.firestore.DocumentSnapshot document = task.getResult();

			// A missing document, or one with no fields, ends without logging and leaves the
			// current forecast unchanged.
			if((null == document) || (null == document.getData())) {
				return;
			}

			String data = (String)document.getData().get("data");


			Forecasts forecasts =new Gson().fromJson(data,Forecasts.class);


			for(Forecast element:forecasts.getForecasts()){
				ForecastRepository forecastRepository =  (ForecastRepository)ServiceLocator.
						resolve(ForecastRepository.class.getName());

				owner.forecast = forecastRepository.loadForecast(element);
				owner.populateUI(owner.forecast);
			}




			Log.d("Firestore", document.getId() + " Firestore=> " + data);

		} else {
			Log.w("", "Error getting documents.", task.getException());
		}

	}

}
