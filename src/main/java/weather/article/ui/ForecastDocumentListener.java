package weather.article.ui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.h;

class ForecastDocumentListener implements b.b.b.c.h.c_2<h> {

    ForecastDocumentListener(TechnicalMapsFragment technicalMapsFragment) {
        this.fragment = technicalMapsFragment;
    }

    @Override
     public void a(b.b.b.c.h.h<h> task) {

        if (task.e()) {

            Gson parser = new Gson();

            h document = task.b();

            // When document.b() is null nothing happens: no forecast is shown and nothing is
            // logged.
            if (document.b() != null) {

                String data = (String) document.b().get("data");

                // The "data" string is parsed into r, the type showForecast takes.
                JsonArray response = parser.fromJson(data, JsonArray.class);

                fragment.showForecast(response);

            }

        } else {

            Log.w("", "Error getting documents.", task.a());

        }
    }

    final TechnicalMapsFragment fragment;

}
