/*
 * Passes a successful reply to FirestoreCompleteHandler's fallback POST to the fragment's
 * addArticles. An exception or a null array ends the chain without adding anything.
 */
package com.apps.mainpage.fragments;

import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;

class ResultHandler implements FutureCallback<JsonArray> {
    final FirestoreCompleteHandler parent;

    ResultHandler(FirestoreCompleteHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray value) {
        if ((exception == null) && value != null) {
            parent.fragment.addArticles(value);
        }
    }
}
