/*
 * Handles the JSON array from the HTTP fallback. On an error or a null array it does nothing;
 * otherwise it adds the articles to the fragment, refreshes the list and stops the spinner if the
 * fragment still has an activity.
 */
package com.apps.articles;

import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

class ArticleRefreshCallback
    implements FutureCallback<JsonArray>
{
    final RemoteSyncListener parent;

    ArticleRefreshCallback(RemoteSyncListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception ex, JsonArray response) {

        if ((ex != null) || (response == null)) {
            return;
        }

        this.parent.owner.addArticles(response);
        this.parent.owner.adapter.notifyDataSetChanged();

        if (this.parent.owner.getActivity() != null) {
            this.parent.owner.getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }
}
