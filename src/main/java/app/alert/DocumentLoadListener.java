package app.alert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.h;

class DocumentLoadListener implements b.b.b.c.h.c_2<h> {

    final AlertFragment fragment;

    DocumentLoadListener(AlertFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(b.b.b.c.h.h<h> task) {
        if (task.e()) {

                // Only a successful task reaches here; a document with no data is skipped and the
                // screen is left unchanged.
                h document = task.b();
                if(document.b() != null) {
                    String dataString = (String) document.b().get("data");
                    Gson jsonParser = new Gson();
                    // The "data" field holds the same JSON shape as the server response, so it is
                    // parsed into that type before being shown.
                    JsonArray article = jsonParser.fromJson(dataString, JsonArray.class);
                    fragment.showAlert(article);
                }


        } else {
            // Failures are only logged, so the progress spinner stays visible in this case.
            Log.w("", "Error getting documents.", task.a());
        }
    }
}
