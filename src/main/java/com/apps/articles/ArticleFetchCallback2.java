package com.apps.articles;

import android.text.Html;

import com.seltevex.weather.danemark.R;

import app.di.ForecastText;
import vendor.data.json.ArticleResponse;
import vendor.data.json.JsonNode;
import vendor.net.async.future.ResultCallback;

class ArticleFetchCallback2
    implements ResultCallback<ArticleResponse>
{
    final ArticleActivity activity;
    ArticleFetchCallback2(ArticleActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onResult(Exception exception, ArticleResponse result) {

        if ((exception != null) || (result == null)) {
            // report the error back
            this.activity.contentTextView.setText(this.activity.getResources().getString(R.string.problem_with_article));
            this.activity.setProgressBarIndeterminateVisibility(false);
            return;
        }

        // get the results
        if ((result != null) && (result.getItems() != null)) {
            int count = result.getItems().size();
            for(int i=0;i<count;i++) {
                if ((result != null) && (result.getItems() != null)
                    && (result.getItems().get(i) != null) && (result.getItems().get(i) instanceof JsonNode)) {
                    JsonNode node = result.getItems().get(i).asNode();
                    WeatherSettings article = new WeatherSettings();
                    if ((node != null) && (node.get("title") != null)) {
                        article.setTitle(node.get("title").asString());

                        // is it an image or a video
                        String mediaType = node.get("type").asString();
                        if (mediaType.equals("IMAGE")) {
                            article.setMediaType(MediaType.IMAGE);
                        } else {
                            article.setMediaType(MediaType.VIDEO);
                        }

                        // is it a weather forecast or an alert
                        String category = node.get("field").asString();
                        if (category.equals("ALERT")) {
                            article.setCategory(ArticleCategory.ALERT);
                        } else if (category.equals("DISASTER")) {
                            article.setCategory(ArticleCategory.DISASTER);
                        } else if (category.equals("NEWS")) {
                            article.setCategory(ArticleCategory.NEWS);
                        } else {
                            article.setCategory(ArticleCategory.FORECAST);
                        }

                        article.setSmallImage(node.get("smallimage").asString());
                        article.setImageText(node.get("imagetext").asString());
                        article.setImage(node.get("image").asString());
                        article.setShortText(node.get("shorttext").asString());
                        article.setDate(node.get("date").asString());
                        article.setSource(node.get("source").asString());
                        article.setId(node.get("id").asInt());
                        article.setCountry(node.get("country").asString());
                        article.setCommentsCount(node.get("comments").asInt());
                        article.setLikesCount(node.get("likes").asInt());
                        article.setSubcategory(node.get("subcategory").asString());

                        String images = node.get("secondaryimages").asString();
                        article.setSecondaryImages(images.split(";"));

                        if (node.get("commentallowed").asInt() > 0) {
                            article.setCommentAllowed(false);
                        }
                        if (node.get("likeallowed").asInt() > 0) {
                            article.setLikeAllowed(false);
                        }

                        article.setLikesCount(node.get("likes").asInt());

                        article.setOwner(activity);

                        this.activity.article = article;
                        this.activity.commentsCount = node.get("comments").asInt();
                        this.activity.likesCount = node.get("likes").asInt();

                        this.activity.contentTextView.setMovementMethod(ArticleLinkMovementMethod.withContext(this.activity));
                        this.activity.contentTextView.setText(Html.fromHtml(node.get("text").asString(), new HtmlImageGetter(this.activity, this.activity.contentTextView), null));

                        this.activity.contentTextView2.setMovementMethod(ArticleLinkMovementMethod.withContext(this.activity));
                        this.activity.contentTextView2.setText(Html.fromHtml(node.get("text2").asString(), new HtmlImageGetter(this.activity, this.activity.contentTextView2), null));

                        ArticleCategory weatherCategory = ArticleCategory.FORECAST;
                        if (node.get("field").asString().equals("ALERT")) {
                            weatherCategory = ArticleCategory.ALERT;
                        } else if (node.get("field").asString().equals("DISASTER")) {
                            weatherCategory = ArticleCategory.DISASTER;
                        }

                        this.activity.categoryTextView.setBackgroundResource(ForecastText.alertBackground(weatherCategory));

                        if (this.activity.optionsMenu != null) {
                            this.activity.updateCommentsCount();
                        }
                    }
                }
            }
        }

        this.activity.setProgressBarIndeterminateVisibility(false);
    }
}
