/*
 * Handles the reply to the first article POST made by NewsSliderFragment.fetchArticles, and tries
 * one fallback source when that reply fails or is null. On success the array goes straight to
 * NewsSliderFragment.addArticles. On failure the stored host decides the route. The marker "fst"
 * leads to a Firestore document read answered by FirestoreQueryHandler. Any other value leads to a
 * second POST answered by SettingsResultHandler. Both handlers reach the fragment through this
 * object's fields, so the fragment, settings, category and params are shared down the chain.
 */
package com.apps.mainpage.fragments;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.seltevex.MeteoMaroc;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import java.util.Map;

class ArticlesFallbackHandler implements FutureCallback<JsonArray> {
    final NewsSliderFragment fragment;
    /**
     * The fallback source, either the marker "fst" or a host placed into an https URL;
     * fetchArticles passes the second server-list entry here.
     */
    final String host;
    final ScreenHost settings;
    final String category;
    final Map params;

    ArticlesFallbackHandler(NewsSliderFragment fragment, String host, ScreenHost settings,
                            String category, Map params) {
        this.fragment = fragment;
        this.host = host;
        this.settings = settings;
        this.category = category;
        this.params = params;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray value) {
        if ((exception == null) && value != null) {
            fragment.addArticles(value);
        } else if ("fst".equals(host)) {
            // With Firestore off, this branch ends the chain without adding any articles.
            if (settings.isFirestoreEnabled()) {
                // "ARABWORLD" and "WORLD" each get their own collection key; anything else,
                // including the "LOCAL" that fetchArticles passes, reads the local collection.
                String collection = "ARABWORLD".equals(category)
                        ? ForecastSettings.countryRegionArticlesKey
                        : "WORLD".equals(category)
                        ? ForecastSettings.countryWorldArticlesKey
                        : ForecastSettings.countryLocalArticlesKey;

                FirebaseFirestore.getInstance()
                        .collection(collection)
                        .document("WEATHER_DANEMARK")
                        .get()
                        .addOnCompleteListener(new FirestoreQueryHandler(this));
            }
        } else {
            LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
            request.load("POST", "https://" + host + "/api/indexstore.php").setTimeout(12000).setBodyParameters(params).asJsonArray().setCallback(new SettingsResultHandler(this));
        }
    }
}
