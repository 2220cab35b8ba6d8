/*
 * Handles the retried POST that ArticleRequestCallback sends after a failed first request. On
 * success the JSON array is added to the fragment's articles and the adapter redrawn; either way
 * the spinner stops, guarded because the fragment may have no activity.
 */
package com.apps.articles;

class ArticleFetchCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {

    ArticleRequestCallback outer;

    ArticleFetchCallback(ArticleRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onCompleted(Exception e, com.google.gson.JsonArray result) {


        if (e == null && result != null) {

            outer.activity.addArticles(result);

            outer.activity.adapter.notifyDataSetChanged();

            if (outer.activity.getActivity() != null)
                outer.activity.getActivity().setProgressBarIndeterminateVisibility(false);
        } else {
            if (outer.activity.getActivity() != null)
                outer.activity.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
