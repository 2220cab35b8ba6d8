package weather.article.ui;

import android.util.Log;

import b.b.f.p;
import b.b.f.r;

import com.google.firebase.firestore.h;

class ForecastDocumentListener implements b.b.b.c.h.c_2<h> {

    ForecastDocumentListener(TechnicalMapsFragment technicalMapsFragment) {
        this.fragment = technicalMapsFragment;
    }

    @Override
     public void a(b.b.b.c.h.h<h> task) {

        if (task.e()) {

            p parser = new p();

            h document = task.b();

            // When document.b() is null nothing happens: no forecast is shown and nothing is
            // logged.
            if (document.b() != null) {

                String data = (String) document.b().get("data");

                // The "data" string is parsed into r, the type showForecast takes.
                r response = parser.a(data, r.class);

                fragment.showForecast(response);

            }

        } else {

            Log.w("", "Error getting documents.", task.a());

        }
    }

    final TechnicalMapsFragment fragment;

}
