/*
 * Completes the Firestore fallback started by ArticleRequestCallback. A successful task with an
 * existing document goes to parseDocument on the fragment, whose returned string is only logged;
 * the adapter is then notified and the spinner stopped. A failed task only logs its exception and
 * stops the spinner.
 */
package com.apps.articles;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;

class ArticlesFirestoreCallback implements com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> {

    ArticleRequestCallback outer;

    ArticlesFirestoreCallback(ArticleRequestCallback outer)
    {
        this.outer=outer;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot result = task.getResult();
                // getData is null when the document does not exist; then nothing is parsed, but
                // the adapter is still notified.
                if (result.getData()!=null) {
                    String jsonResult= outer.activity.parseDocument(result);

                    Log.d("Firestore", result.getId() + " Firestore=> " + jsonResult);
                }
            outer.activity.adapter.notifyDataSetChanged();

            if (outer.activity.getActivity() != null)
                outer.activity.getActivity().setProgressBarIndeterminateVisibility(false);


        } else {
            Log.w("", "Error getting documents.", task.getException());
            if (outer.activity.getActivity() != null)
                outer.activity.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
