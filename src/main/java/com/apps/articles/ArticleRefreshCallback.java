package com.apps.articles;

import vendor.data.json.ArticleResponse;
import vendor.net.async.future.ResultCallback;

class ArticleRefreshCallback
    implements ResultCallback<ArticleResponse>
{
    final RemoteSyncListener parent;

    ArticleRefreshCallback(RemoteSyncListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Exception ex, ArticleResponse response) {

        if ((ex != null) || (response == null)) {
            return;
        }

        this.parent.owner.addArticles(response);
        this.parent.owner.adapter.notifyDataSetChanged();

        if (this.parent.owner.m() != null) {
            this.parent.owner.m().setProgressBarIndeterminateVisibility(false);
        }
    }
}
