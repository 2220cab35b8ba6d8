package com.apps.articles;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;

import java.util.Map;

class ArticleRequestCallback implements com.koushikdutta.async.future.FutureCallback<com.google.gson.JsonArray> {


    /**
     * Host for the retry, or "fst" to choose the Firestore path.
     */
    String url;

    ScreenHost settings;

    Map params;

    final ArticlesFragment activity;

    ArticleRequestCallback(ArticlesFragment activity,String url,ScreenHost settings,Map params) {
        this.activity=activity;
        this.url=url;
        this.settings=settings;
        this.params=params;
    }
    @Override
    public void onCompleted(Exception e, com.google.gson.JsonArray result) {

        if (e == null && result != null) {

            activity.addArticles(result);

            activity.adapter.notifyDataSetChanged();

            // getActivity is null once the fragment is detached, so the spinner call is guarded.
            if (activity.getActivity() != null)
                activity.getActivity().setProgressBarIndeterminateVisibility(false);
        } else {

            if ("fst".equals(url))
            {

                    if (this.settings.isFirestoreEnabled()) {
                        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                        String collectionKey = ForecastSettings.countryLocalArticlesKey;

                        // The fragment's category picks the collection: ARABWORLD the region key,
                        // WORLD the world key, anything else, null included, the local key.
                        if ("ARABWORLD".equals(activity.category))
                            collectionKey = ForecastSettings.countryRegionArticlesKey;
                        else if ("WORLD".equals(activity.category))
                            collectionKey = ForecastSettings.countryWorldArticlesKey;
                        com.google.android.gms.tasks.Task firestoreTask = firestore.collection(collectionKey).document("WEATHER_DANEMARK").get();


                        firestoreTask.addOnCompleteListener(new ArticlesFirestoreCallback(this));

                    }
            }
            else
            {

            com.koushikdutta.ion.builder.LoadBuilder reqBuilder = com.koushikdutta.ion.Ion.with(MeteoMaroc.getAppContext());
            reqBuilder.load("POST", "http://" + url + "/api/indexstore.php");


            com.koushikdutta.ion.builder.RequestBuilder timedRequest = (com.koushikdutta.ion.builder.Builders.Any.B) reqBuilder;
            // The retry also times out after 12000 ms, and its body is the url-encoded params.
            timedRequest.setTimeout(12000);
            com.koushikdutta.ion.builder.UrlEncodedBuilder paramRequest = (com.koushikdutta.ion.builder.Builders.Any.B) timedRequest;
            paramRequest.setBodyParameters(params);
            ((com.koushikdutta.ion.builder.GsonFutureBuilder) paramRequest).asJsonArray().setCallback(new ArticleFetchCallback(this));
            }

        }
    }
}
