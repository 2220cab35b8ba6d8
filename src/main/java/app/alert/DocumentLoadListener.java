/*
 * Handles the Firestore read started by loadAlert. On success, a document with data has its "data"
 * field read as a JSON string, parsed by Gson into an array and passed to showAlert. A document
 * without data does nothing. A failed task is only logged with its exception.
 */
package app.alert;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.DocumentSnapshot;

class DocumentLoadListener implements com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> {

    final AlertFragment fragment;

    DocumentLoadListener(AlertFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {

                DocumentSnapshot document = task.getResult();
                if(document.getData() != null) {
                    String dataString = (String) document.getData().get("data");
                    Gson jsonParser = new Gson();
                    JsonArray article = jsonParser.fromJson(dataString, JsonArray.class);
                    fragment.showAlert(article);
                }


        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
    }
}
