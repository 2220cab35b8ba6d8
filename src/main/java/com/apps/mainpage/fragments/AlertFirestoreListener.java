package com.apps.mainpage.fragments;

import android.util.Log;

import b.b.b.c.h.c_2;
import b.b.b.c.h.h;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import com.google.firebase.firestore.DocumentSnapshot;

class AlertFirestoreListener
        implements c_2<DocumentSnapshot> {
    final AlertFragment fragment;

    AlertFirestoreListener(AlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h<DocumentSnapshot> task) {
        // On success, the string in the document's "data" field is parsed into an r and shown. A
        // failed task is only logged, so the view keeps its text.
        if (task.e()) {
            DocumentSnapshot document = task.b();
            if(document.b() != null) {
                String data = (String) document.b().get("data");
                JsonArray response = new Gson().fromJson(data, JsonArray.class);
                fragment.showAlerts(response);
                Log.d("Firestore", document.c() + " Firestore=> " + data);
            }
        } else {
            Log.w("", "Error getting documents.", task.a());
        }
    }
}
