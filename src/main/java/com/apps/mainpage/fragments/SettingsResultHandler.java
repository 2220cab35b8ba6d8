/*
 * Receives the reply to the second POST that ArticlesFallbackHandler makes to its fallback host
 * and adds the array to the owner's fragment. On an exception or a null array nothing is added,
 * and no further host is tried.
 */
package com.apps.mainpage.fragments;

import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

class SettingsResultHandler implements FutureCallback<JsonArray> {
    final ArticlesFallbackHandler owner;

    SettingsResultHandler(ArticlesFallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray value) {
        if ((exception == null) && value != null) {
            owner.fragment.addArticles(value);
        }
    }
}
