/*
 * Shows the first three local articles in an image slider and loads them once, from onCreateView.
 * loadArticles uses the articles held by the settings when present, and otherwise walks the
 * settings' server list. fetchArticles either reads a Firestore document or POSTs to a host's
 * index store, and the handler classes in this package try the next source before calling
 * addArticles or parseDocument. Both of those append to the shared articles list and to the
 * SliderLayout, so slider must be found before loading starts. Finishing the widget's animation
 * opens the local news screen.
 */
package com.apps.mainpage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.apps.articles.ArticleCategory;
import com.apps.articles.MediaType;
import com.apps.articles.Article;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.ScreenHost;
import app.di.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NewsSliderFragment extends com.apps.mainpage.WidgetFragment implements BaseSliderView.OnSliderClickListener {
    private SliderLayout slider;
    private List<Article> articles = new ArrayList<Article>();
    private View rootView;
    int sliderPosition=0;

    @Override
    public String getCityName() {
        return "";
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {


        super.onPause();
        // Stops the slider's automatic cycling while the fragment is paused.
        slider.stopAutoCycle();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Records MAP_MODE_SELECTION as the last action before asking the main activity to open
        // the screen titled drawer_news_local_title.
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
        settings.setLastAction(MapAction.MAP_MODE_SELECTION);
        MainActivity activity = settings.getMainActivity();
        activity.openFragmentForTitle(activity.getString(R.string.drawer_news_local_title), null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Turns the first three entries of a server array into Article objects and slides; any further
     * entries are ignored. The array needs at least three JSON objects, each holding every key
     * read below, or get and getAsString throw.
     */
    void addArticles(JsonArray response) {
        for (int i = 0; i < 3; ++i) {
            JsonObject item = response.asList().get(i).getAsJsonObject();
            Article article = new Article();
            article.setTitle(item.get("title").getAsString());
            // Only the exact value "IMAGE" marks an image; any other value, including a different
            // case, becomes VIDEO.
            if (item.get("type").getAsString().equals("IMAGE"))
                article.setMedia(MediaType.IMAGE);
            else {
                article.setMedia(MediaType.VIDEO);
            }
            // ALERT, DISASTER and NEWS map to their own categories; any other value falls to
            // FORECAST.
            if (item.get("field").getAsString().equals("ALERT")) {
                article.setArticleCategory(ArticleCategory.ALERT);
            } else if (item.get("field").getAsString().equals("DISASTER")) {
                article.setArticleCategory(ArticleCategory.DISASTER);
            } else if (item.get("field").getAsString().equals("NEWS")) {
                article.setArticleCategory(ArticleCategory.NEWS);
            } else
                article.setArticleCategory(ArticleCategory.FORECAST);
            article.setThumbnailUrl(item.get("smallimage").getAsString());
            article.setCityName(item.get("imagetext").getAsString());
            article.setVideoId(item.get("image").getAsString());
            article.setUnit(item.get("shorttext").getAsString());
            article.setSummary(item.get("date").getAsString());
            article.setLanguage(item.get("source").getAsString());
            article.setCityId(item.get("id").getAsInt());
            article.setCountryName(item.get("country").getAsString());
            article.setCommentCount(item.get("comments").getAsInt());
            article.setLikeCount(item.get("likes").getAsInt());
            article.setSubCategory(item.get("subcategory").getAsString());
            // Gallery images are the semicolon-separated list, so "a.jpg;b.jpg" gives two entries
            // and an empty string gives one empty entry.
            article.setGalleryImages(item.get("secondaryimages").getAsString().split(";"));

            // The article and its slide are added in the same step, so slides follow article order
            // within each call.
            articles.add(article);
            BaseSliderView sliderView = new DefaultSliderView(MeteoMaroc.getAppContext());
            sliderView.description(article.getTitle());
            sliderView.image(article.getThumbnailUrl());
            sliderView.setOnSliderClickListener(this);
            sliderView.setScaleType(BaseSliderView.ScaleType.Fit);

            // Each slide carries a bundle whose "extra" string is the article title.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra", article.getTitle());

            slider.addSlider(sliderView);
        }
    }

    private void loadArticles(List<String> queryList) {
        Context context = MeteoMaroc.getAppContext();
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
        String collection = ForecastSettings.countryLocalArticlesKey;
        String category = "LOCAL";
        // Every host is sent the same body: the fixed document ID, the local articles key as api,
        // and category LOCAL, each as a one-element list for Ion's setBodyParameters.
        Map dmap = settings.getRequestParams();
        dmap.put("id", Arrays.asList("WEATHER_DANEMARK"));
        dmap.put("api", Arrays.asList(collection));
        dmap.put("category", Arrays.asList(category));

        // Articles already held by the settings skip the network entirely; otherwise a null or
        // empty server list loads nothing.
        if (settings.getLocalArticles() != null) {
            this.addArticles(settings.getLocalArticles());
        } else if ((queryList != null) && (queryList.size() >= 1)) {
            // Missing second or third entries become empty strings, so a list [fst, a] calls
            // fetchArticles(dmap, "fst", "a", "").
            String second=queryList.size() >= 2?queryList.get(1):"";
            String third=queryList.size() >= 3?queryList.get(2):"";
            fetchArticles(dmap, queryList.get(0),second,third);
        }
    }

    /**
     * Tries host first and gives cloud to the handler as the fallback; thirdHost is read only when
     * host is "fst" and Firestore is off.
     */
    private void fetchArticles(Map<String, List<String>> params, String host, String cloud, String thirdHost) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
        String category = "LOCAL";
        if ("fst".equals(host)) {
            // With Firestore on, reads the fixed document of the local collection, and
            // FirestoreCompleteHandler falls back to cloud. With it off, the hosts shift left and
            // the call repeats, so (fst, a, b) becomes (a, b, "").
            if (settings.isFirestoreEnabled()) {
                FirebaseFirestore.getInstance()
                        .collection(ForecastSettings.countryLocalArticlesKey)
                        .document("WEATHER_DANEMARK")
                        .get()
                        .addOnCompleteListener(new FirestoreCompleteHandler(this, cloud, params));
            } else fetchArticles(params, cloud, thirdHost, "");
        } else {
            LoadBuilder<Builders.Any.B> request = Ion.with(MeteoMaroc.getAppContext());
            request.load("POST", "https://" + host + "/api/indexstore.php").setTimeout(12000).setBodyParameters(params).asJsonArray().setCallback(new ArticlesFallbackHandler(this, cloud, settings, category, params));
        }
    }

    /**
     * Reads the document's "data" field as JSON array text and passes the parsed array to the
     * settings through saveLocalArticles. It then builds the same three articles and slides as
     * addArticles and returns the raw text for logging. A missing field gives null text, Gson
     * returns null for it, and the first item read throws.
     */
    String parseDocument(DocumentSnapshot document) {
        String dataText = (String) document.getData().get("data");
        Gson parser = new Gson();
        JsonArray response = parser.fromJson(dataText, JsonArray.class);
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ((ScreenHost) locator.getService(ForecastSettings.class.getName())).saveLocalArticles(response);
        for (int i = 0; i < 3; ++i) {
            JsonObject item = response.asList().get(i).getAsJsonObject();
            Article article = new Article();
            article.setTitle(item.get("title").getAsString());
            if (item.get("type").getAsString().equals("IMAGE"))
                article.setMedia(MediaType.IMAGE);
            else {
                article.setMedia(MediaType.VIDEO);
            }
            if (item.get("field").getAsString().equals("ALERT")) {
                article.setArticleCategory(ArticleCategory.ALERT);
            } else if (item.get("field").getAsString().equals("DISASTER")) {
                article.setArticleCategory(ArticleCategory.DISASTER);
            } else if (item.get("field").getAsString().equals("NEWS")) {
                article.setArticleCategory(ArticleCategory.NEWS);
            } else
                article.setArticleCategory(ArticleCategory.FORECAST);
            article.setThumbnailUrl(item.get("smallimage").getAsString());
            article.setCityName(item.get("imagetext").getAsString());
            article.setVideoId(item.get("image").getAsString());
            article.setUnit(item.get("shorttext").getAsString());
            article.setSummary(item.get("date").getAsString());
            article.setLanguage(item.get("source").getAsString());
            article.setCityId(item.get("id").getAsInt());
            article.setCountryName(item.get("country").getAsString());
            article.setCommentCount(item.get("comments").getAsInt());
            article.setLikeCount(item.get("likes").getAsInt());
            article.setSubCategory(item.get("subcategory").getAsString());
            article.setGalleryImages(item.get("secondaryimages").getAsString().split(";"));

            articles.add(article);
            BaseSliderView sliderView = new DefaultSliderView(MeteoMaroc.getAppContext());
            sliderView.description(article.getTitle());
            sliderView.image(article.getThumbnailUrl());
            sliderView.setOnSliderClickListener(this);
            sliderView.setScaleType(BaseSliderView.ScaleType.Fit);

            sliderView.bundle(new Bundle());
            sliderView.getBundle().putString("extra", article.getTitle());

            slider.addSlider(sliderView);
        }
        return dataText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmenttilearticles, container, false);
        // Must be found before loadArticles, because stored articles are added to it
        // synchronously.
        slider = (SliderLayout) rootView.findViewById(R.id.slider);
        List<String> queryList = new ArrayList<String>();
        ServiceLocator locator = ServiceLocator.INSTANCE;
        ScreenHost settings = (ScreenHost) locator.getService(ForecastSettings.class.getName());
        // The server list replaces the empty list above and sets the order in which hosts are
        // tried.
        queryList = settings.getServerList();

        loadArticles(queryList);
        return rootView;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Any slide click is forwarded as a click on the widget's root view.
        super.onClick(rootView);
    }
}
