/*
 * Finishes the Firestore branch of the ArticlesFallbackHandler chain. A successful read with data
 * is parsed and shown through the owner's fragment. A failed read is only logged, and no further
 * source is tried.
 */
package com.apps.mainpage.fragments;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

class FirestoreQueryHandler implements OnCompleteListener<DocumentSnapshot> {
    final ArticlesFallbackHandler owner;

    FirestoreQueryHandler(ArticlesFallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if (document.getData() != null) {
                String source = owner.fragment.parseDocument(document);
                // Logs the raw "data" text that parseDocument returns, together with the document
                // ID.
                Log.d("Firestore", document.getId() + " Firestore=> " + source);
            }
        } else {
            Log.w("", "Error getting documents.", task.getException());
        }
    }
}
