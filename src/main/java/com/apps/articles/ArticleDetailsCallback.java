/*
 * Fills the article screen from the JSON array that an Ion request returns. On an error or a null
 * array it shows the problem message and stops the progress spinner. Otherwise, each object
 * element that has a "title" becomes an Article. That Article is stored on the activity with its
 * comment and like counts, and its "text" and "text2" HTML is rendered with link handling and
 * inline images downloaded later. When several elements qualify, each one overwrites the previous,
 * so the last one wins.
 */
package com.apps.articles;

import android.text.Html;

import com.seltevex.weather.danemark.R;

import app.di.ForecastText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

class ArticleDetailsCallback
    implements FutureCallback<JsonArray>
{
    final ArticleActivity activity;
    ArticleDetailsCallback(ArticleActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onCompleted(Exception exception, JsonArray result) {

        if ((exception != null) || (result == null)) {
            // report the error back
            this.activity.contentTextView.setText(this.activity.getResources().getString(R.string.problem_with_article));
            this.activity.setProgressBarIndeterminateVisibility(false);
            return;
        }

        // get the results
        if ((result != null) && (result.asList() != null)) {
            int count = result.asList().size();
            for(int i=0;i<count;i++) {
                // Elements that are null or not JSON objects, such as primitives, are skipped
                // without error.
                if ((result != null) && (result.asList() != null)
                    && (result.asList().get(i) != null) && (result.asList().get(i) instanceof JsonObject)) {
                    JsonObject node = result.asList().get(i).getAsJsonObject();
                    Article article = new Article();
                    // Only "title" is checked; every other key read below must be present, because
                    // get returns null for a missing key and the getAs call on it would throw.
                    if ((node != null) && (node.get("title") != null)) {
                        article.setTitle(node.get("title").getAsString());

                        // is it an image or a video
                        String mediaType = node.get("type").getAsString();
                        // Any type other than exactly "IMAGE", including "image" in lower case,
                        // becomes VIDEO.
                        if (mediaType.equals("IMAGE")) {
                            article.setMedia(MediaType.IMAGE);
                        } else {
                            article.setMedia(MediaType.VIDEO);
                        }

                        // is it a weather forecast or an alert
                        String category = node.get("field").getAsString();
                        // Unmatched values fall back to FORECAST; for example, "SPORT" gives
                        // FORECAST.
                        if (category.equals("ALERT")) {
                            article.setArticleCategory(ArticleCategory.ALERT);
                        } else if (category.equals("DISASTER")) {
                            article.setArticleCategory(ArticleCategory.DISASTER);
                        } else if (category.equals("NEWS")) {
                            article.setArticleCategory(ArticleCategory.NEWS);
                        } else {
                            article.setArticleCategory(ArticleCategory.FORECAST);
                        }

                        // Feed keys map onto setters with different names; for example,
                        // "imagetext" fills cityName, "image" fills videoId and "date" fills
                        // summary.
                        article.setThumbnailUrl(node.get("smallimage").getAsString());
                        article.setCityName(node.get("imagetext").getAsString());
                        article.setVideoId(node.get("image").getAsString());
                        article.setUnit(node.get("shorttext").getAsString());
                        article.setSummary(node.get("date").getAsString());
                        article.setLanguage(node.get("source").getAsString());
                        article.setCityId(node.get("id").getAsInt());
                        article.setCountryName(node.get("country").getAsString());
                        article.setCommentCount(node.get("comments").getAsInt());
                        article.setLikeCount(node.get("likes").getAsInt());
                        article.setSubCategory(node.get("subcategory").getAsString());

                        String images = node.get("secondaryimages").getAsString();
                        // A semicolon-separated list such as "a.jpg;b.jpg" gives two gallery
                        // entries, while an empty string gives one empty entry.
                        article.setGalleryImages(images.split(";"));

                        // Only a value of exactly 0 turns a flag off; nothing here turns it back
                        // on, so other values keep the Article's initial state.
                        if (node.get("commentallowed").getAsInt() == 0) {
                            article.setCommentsAllowed(false);
                        }
                        if (node.get("likeallowed").getAsInt() == 0) {
                            article.setEnabled(false);
                        }

                        article.setLikeCount(node.get("likes").getAsInt());

                        article.addListener(activity);

                        // The counts are also kept on the activity, read again from the node.
                        this.activity.article = article;
                        this.activity.commentsCount = node.get("comments").getAsInt();
                        this.activity.likesCount = node.get("likes").getAsInt();

                        this.activity.contentTextView.setMovementMethod(ArticleLinkMovementMethod.withContext(this.activity));
                        // Each view gets its own getter, so the TextView redrawn when an image
                        // arrives is the one that holds that image.
                        this.activity.contentTextView.setText(Html.fromHtml(node.get("text").getAsString(), new HtmlImageGetter(this.activity, this.activity.contentTextView), null));

                        this.activity.contentTextView2.setMovementMethod(ArticleLinkMovementMethod.withContext(this.activity));
                        this.activity.contentTextView2.setText(Html.fromHtml(node.get("text2").getAsString(), new HtmlImageGetter(this.activity, this.activity.contentTextView2), null));

                        // This mapping does not match NEWS, so a NEWS article's badge gets the
                        // FORECAST background.
                        ArticleCategory weatherCategory = ArticleCategory.FORECAST;
                        if (node.get("field").getAsString().equals("ALERT")) {
                            weatherCategory = ArticleCategory.ALERT;
                        } else if (node.get("field").getAsString().equals("DISASTER")) {
                            weatherCategory = ArticleCategory.DISASTER;
                        }

                        this.activity.categoryTextView.setBackgroundResource(ForecastText.alertBackground(weatherCategory));

                        // The menu's comment count is updated only once optionsMenu has been set.
                        if (this.activity.optionsMenu != null) {
                            this.activity.updateCommentsCount();
                        }
                    }
                }
            }
        }

        // Reached after the loop whether or not any element qualified.
        this.activity.setProgressBarIndeterminateVisibility(false);
    }
}
