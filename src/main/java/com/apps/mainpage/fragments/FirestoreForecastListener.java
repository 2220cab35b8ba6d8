/*
 * Handles a finished Firestore read of one document for a CityOneDayFragment. It takes the
 * document's "data" field as a JSON string, parses it into Forecasts with Gson and passes each
 * forecast through ForecastRepository.loadForecast to the fragment's onForecastLoaded. A failed
 * read is only logged.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import app.di.ServiceLocator;
import app.weather.ForecastRepository;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.Gson;

class FirestoreForecastListener implements OnCompleteListener<DocumentSnapshot> {
    final CityOneDayFragment fragment;

    FirestoreForecastListener(CityOneDayFragment f) {
        this.fragment = f;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A missing document or one without data skips everything, including the log line, and
            // the fragment gets no callback.
            if (document != null) {
                if (document.getData() != null) {
                    String s = (String) document.getData().get("data");
					Gson p = new Gson();
					// Gson returns null when the string is null, which the check below handles.
					Forecasts result = p.fromJson(s, Forecasts.class);
					if (result != null && result.getForecasts() != null) {
	                    for(Forecast forecast : result.getForecasts()) {
	                        ForecastRepository repository = (ForecastRepository) ServiceLocator.INSTANCE
	                                .getService(ForecastRepository.class.getName());
							fragment.onForecastLoaded(repository.loadForecast(forecast));
	                    }
					}
					Log.d("Firestore", document.getId() + " Firestore=> " + s);
                }
            }
        } else {
			// On failure the exception is logged and nothing is sent to the fragment.
			Log.w("", "Error getting documents.", task.getException());
        }
    }
}
