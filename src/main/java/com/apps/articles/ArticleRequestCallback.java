package com.apps.articles;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;

import java.util.Map;

class ArticleRequestCallback implements b.c.a.b.g_2<b.b.f.r> {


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
    public void a(Exception e, b.b.f.r result) {

        // On failure the same request is retried elsewhere: Firestore when the url is "fst",
        // otherwise a POST to that host.
        if (e == null && result != null) {

            activity.parseArticles(result);

            activity.adapter.notifyDataSetChanged();

            if (activity.m() != null)
                activity.m().setProgressBarIndeterminateVisibility(false);
        } else {

            // "fst" stands in for a host name and routes the retry to Firestore, and only when
            // Firestore is enabled; otherwise the spinner is left running.
            if ("fst".equals(url))
            {

                    if (this.settings.isFirestoreEnabled()) {
                        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                        String defaultLang = ForecastSettings.countryLocalArticlesKey;

                        // Both branches test "ARABWORLD", so the second one can never be taken.
                        if ("ARABWORLD".equals(activity.category))
                            defaultLang = ForecastSettings.countryRegionArticlesKey;
                        else if ("ARABWORLD".equals(activity.category))
                            defaultLang = ForecastSettings.countryWorldArticlesKey;
                        b.b.b.c.h.h firestoreTask = firestore.a(defaultLang).a("WEATHER_DANEMARK").a();


                        firestoreTask.a(new ArticlesFirestoreCallback(this));

                    }
            }
            else
            {

            b.c.b.b.o reqBuilder = b.c.b.v.c(MeteoMaroc.getAppContext());
            reqBuilder.a("POST", "http://" + url + "/api/indexstore.php");


            b.c.b.b.r timedRequest = (b.c.b.b.d_2) reqBuilder;
            timedRequest.a(12000);
            b.c.b.b.s paramRequest = (b.c.b.b.d_2) timedRequest;
            // The retry sends the same params map and 12000 ms timeout, and hands its result to
            // ArticleFetchCallback, which makes no further attempt.
            paramRequest.a(params);
            ((b.c.b.b.i) paramRequest).a().a(new ArticleFetchCallback(this));
            }

        }
    }
}
