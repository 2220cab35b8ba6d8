/*
 * Turns the JSON array from the article details request into an Article and pushes it into
 * CustomYouTubeActivity: the model, the counters, the rendered HTML text, the category background
 * and the comments badge. Each element is read key by key with Gson getters and copied into a new
 * Article. It is then written to the activity's package-visible fields and views, so when the
 * array holds several objects the last one wins. A failure or a null result replaces the text with
 * an error string, and both branches hide the progress spinner.
 */
package com.apps.videos;

import android.text.Html;

import app.di.ForecastText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.apps.articles.ArticleCategory;
import com.apps.articles.ArticleLinkMovementMethod;
import com.apps.articles.HtmlImageGetter;
import com.apps.articles.MediaType;
import com.apps.articles.Article;
import com.seltevex.weather.danemark.R;

class ArticleLoadCallback implements FutureCallback<JsonArray> {

    final CustomYouTubeActivity activity;
    ArticleLoadCallback(CustomYouTubeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray result) {
        // An empty array skips the loop, which hides the spinner and leaves the text untouched.
        if (exception == null && result != null) {
            for (int k = 0; k < result.asList().size(); k++) {
                // Every key read below must be present: get returns null for a missing key, and
                // the getAsString or getAsInt call that follows then throws inside the callback.
                JsonObject article = result.asList().get(k).getAsJsonObject();

                Article loadedArticle = new Article();
                loadedArticle.setTitle(article.get("title").getAsString());
                // Any type other than the exact string IMAGE, including a different case, is
                // treated as VIDEO.
                if (article.get("type").getAsString().equals(
                        "IMAGE"))
                    loadedArticle
                            .setMedia(MediaType.IMAGE);
                else
                    loadedArticle
                            .setMedia(MediaType.VIDEO);

                // ALERT, DISASTER and NEWS map to their own categories; every other field value,
                // for example lowercase news, falls back to FORECAST.
                if (article.get("field")
                        .getAsString().equals("ALERT")) {
                    loadedArticle
                            .setArticleCategory(ArticleCategory.ALERT);
                } else if (article.get(
                        "field").getAsString().equals(
                        "DISASTER")) {
                    loadedArticle
                            .setArticleCategory(ArticleCategory.DISASTER);
                } else if (article.get("field")
                        .getAsString().equals("NEWS")) {
                    loadedArticle
                            .setArticleCategory(ArticleCategory.NEWS);
                } else
                    loadedArticle
                            .setArticleCategory(ArticleCategory.FORECAST);
                loadedArticle.setThumbnailUrl(article.get(
                        "smallimage")
                        .getAsString());
                loadedArticle.setCityName(article.get(
                        "imagetext")
                        .getAsString());
                loadedArticle.setVideoId(article.get(
                        "image")
                        .getAsString());
                loadedArticle.setUnit(article.get(
                        "shorttext")
                        .getAsString());
                loadedArticle.setSummary(article.get(
                        "date").getAsString());
                loadedArticle.setLanguage(article.get(
                        "source")
                        .getAsString());
                loadedArticle.setCityId(article.get("id")
                        .getAsInt());
                loadedArticle.setCountryName(article.get(
                        "country")
                        .getAsString());
                loadedArticle.setCommentCount(article.get(
                        "comments").getAsInt());
                loadedArticle.setLikeCount(article.get(
                        "likes").getAsInt());
                loadedArticle.setSubCategory(article.get(
                        "subcategory").getAsString());


                // The secondaryimages string is split on semicolons, so "a.jpg;b.jpg" gives two
                // entries; a trailing semicolon adds no empty entry, because split drops trailing
                // empty strings.
                loadedArticle
                        .setGalleryImages(article
                                .get("secondaryimages")
                                .getAsString().split(";"));
                // A value of 0 disables the feature.
                if (article.get("commentallowed")
                        .getAsInt() == 0)
                    loadedArticle.setCommentsAllowed(false);

                // CustomYouTubeActivity.onClick checks this flag through isEnabled before sending
                // a like; any nonzero value leaves the Article's own default.
                if (article.get("likeallowed")
                        .getAsInt() == 0)
                    loadedArticle.setEnabled(false);
                loadedArticle.setLikeCount(article.get(
                        "likes").getAsInt());
                // The activity is registered with the article and made to hold it as the current
                // article, replacing any earlier element's.
                loadedArticle.addListener(activity);
                activity.article = loadedArticle;

                activity.commentsCount = article.get(
                        "comments").getAsInt();
                activity.likesCount = article.get(
                        "likes").getAsInt();


                // The custom movement method handles taps on links in the rendered text;
                // HtmlImageGetter supplies the images referenced in the markup, and no tag handler
                // is passed.
                activity.articleText.setMovementMethod(ArticleLinkMovementMethod
                        .withContext(activity));
                activity.articleText.setText(Html.fromHtml(
                        article.get("text").getAsString(),
                        new HtmlImageGetter(activity,
                                activity.articleText), null));

                // The background choice distinguishes only ALERT and DISASTER, so NEWS articles
                // get the FORECAST background even though their category above is NEWS.
                ArticleCategory cat = ArticleCategory.FORECAST;
                if (article.get("field").getAsString()
                        .equals("ALERT")) {
                    cat = ArticleCategory.ALERT;
                }
                else if(article.get("field").getAsString()
                        .equals("DISASTER")) {
                    cat = ArticleCategory.DISASTER;
                }

                activity.categoryText
                        .setBackgroundResource(ForecastText.alertBackground(cat));

                loadedArticle.setLikeCount(article.get(
                        "likes").getAsInt());
                loadedArticle.addListener(activity);
                activity.article = loadedArticle;

                activity.commentsCount = article.get(
                        "comments").getAsInt();
                activity.likesCount = article.get(
                        "likes").getAsInt();


                // This sets the text again, with the image getter.
                activity.articleText.setText(Html
                        .fromHtml(article.get("text").getAsString(), new HtmlImageGetter(activity, activity.articleText), null));

                // updateCommentsCount reads commentsButton, which is set only in
                // onCreateOptionsMenu, so the call is skipped until the menu exists.
                // onCreateOptionsMenu calls it itself, so the badge is filled whichever comes
                // first.
                if (activity.optionsMenu != null)
                    activity.updateCommentsCount();
            }

            activity.setProgressBarIndeterminateVisibility(false);
        } else {
            // Reached on any request or parse exception and on a null array.
            activity.articleText
                    .setText(activity
                            .getResources()
                            .getString(
                                    R.string.problem_with_article));
            activity.setProgressBarIndeterminateVisibility(false);
        }
    }
}
