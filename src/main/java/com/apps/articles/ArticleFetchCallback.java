package com.apps.articles;

class ArticleFetchCallback implements b.c.a.b.g_2<b.b.f.r> {

    ArticleRequestCallback outer;

    ArticleFetchCallback(ArticleRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void a(Exception e, b.b.f.r result) {


        // Both an exception and a null result count as failure; this is the last fallback, so
        // failure only stops the spinner.
        if (e == null && result != null) {

            outer.activity.parseArticles(result);

            outer.activity.adapter.notifyDataSetChanged();

            if (outer.activity.m() != null)
                outer.activity.m().setProgressBarIndeterminateVisibility(false);
        } else {
            if (outer.activity.m() != null)
                outer.activity.m().setProgressBarIndeterminateVisibility(false);
        }
    }
}
