package weather.article.ui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Passes a Firestore document's "data" string, parsed as a JSON array, to the fragment.
 */
class TechnicalMapsDocumentListener implements com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> {

    TechnicalMapsDocumentListener(TechnicalMapsFragment technicalMapsFragment) {
        this.fragment = technicalMapsFragment;
    }

    @Override
     public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {

        if (task.isSuccessful()) {

            Gson parser = new Gson();

            DocumentSnapshot document = task.getResult();

            // When document.getData() is null nothing happens: no forecast is shown and nothing is
            // logged.
            if (document.getData() != null) {

                // The field must be a string; when it is absent, Gson parses the null to null and
                // showForecast receives null.
                String data = (String) document.getData().get("data");

                // The "data" string is parsed into the JsonArray that showForecast takes.
                JsonArray response = parser.fromJson(data, JsonArray.class);

                fragment.showForecast(response);

            }

        } else {

            // A failure is only logged, with an empty tag; nothing is shown and no other source is
            // tried.
            Log.w("", "Error getting documents.", task.getException());

        }
    }

    final TechnicalMapsFragment fragment;

}
