package com.apps.mainpage.fragments;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.seltevex.MeteoMaroc;

import java.util.Map;

class FirestoreCompleteHandler implements OnCompleteListener<DocumentSnapshot> {
    final NewsSliderFragment fragment;
    final String host;
    final Map params;

    FirestoreCompleteHandler(NewsSliderFragment fragment, String host, Map params) {
        this.fragment = fragment;
        this.host = host;
        this.params = params;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A successful read of a document with no data adds nothing and does not fall back to
            // the POST.
            if (document.getData() != null) {
                String source = fragment.parseDocument(document);
                Log.d("Firestore", document.getId() + " Firestore=> " + source);
            }
        } else {
            LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
            request.load("POST", "https://" + host + "/api/indexstore.php").setTimeout(12000).setBodyParameters(params).asJsonArray().setCallback(new ResultHandler(this));
        }
    }
}
