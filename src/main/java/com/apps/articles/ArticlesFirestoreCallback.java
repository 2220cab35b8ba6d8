package com.apps.articles;

import android.util.Log;

import com.google.firebase.firestore.h;

class ArticlesFirestoreCallback implements b.b.b.c.h.c_2<h> {

    ArticleRequestCallback outer;

    ArticlesFirestoreCallback(ArticleRequestCallback outer)
    {
        this.outer=outer;
    }

    @Override
    public void a(b.b.b.c.h.h<h> task) {
        // On success the list adapter is refreshed even when the result yields nothing to parse;
        // the progress spinner is turned off on both paths.
        if (task.e()) {
            h result = task.b();
                if (result.b()!=null) {
                    String jsonResult= outer.activity.parseFirestoreArticles(result);

                    Log.d("Firestore", result.c() + " Firestore=> " + jsonResult);
                }
            outer.activity.adapter.notifyDataSetChanged();

            // The fragment may already be detached, leaving no host activity to update.
            if (outer.activity.getActivity() != null)
                outer.activity.getActivity().setProgressBarIndeterminateVisibility(false);


        } else {
            Log.w("", "Error getting documents.", task.a());
            if (outer.activity.getActivity() != null)
                outer.activity.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
