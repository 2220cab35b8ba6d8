/*
 * Receives the Firestore alert document requested by AlertFragment.loadAlerts, parses its "data"
 * field as a JSON array with Gson and passes it to showAlerts. A document without data is ignored,
 * and a failed task is only logged.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.DocumentSnapshot;

class AlertFirestoreListener
        implements OnCompleteListener<DocumentSnapshot> {
    final AlertFragment fragment;

    AlertFirestoreListener(AlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if(document.getData() != null) {
                // The value is cast to String, so the field must hold the array as JSON text.
                String data = (String) document.getData().get("data");
                JsonArray response = new Gson().fromJson(data, JsonArray.class);
                fragment.showAlerts(response);
                Log.d("Firestore", document.getId() + " Firestore=> " + data);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
    }
}
