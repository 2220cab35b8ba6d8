/*
 * Opens the tapped article from the fragment's list. The list row is mapped to an index into
 * articles, a video article gets CustomYouTubeActivity instead of ArticleActivity, and the
 * article's fields are copied into extras under the keys ArticleActivity reads. The intent goes to
 * handleAction with ARTCILE_SELECTION on the settings object instead of being started here.
 */
package com.apps.articles;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.ScreenHost;
import app.di.ServiceLocator;
import com.apps.videos.CustomYouTubeActivity;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ArticlesFragment activity;

    ArticleItemClickListener(ArticlesFragment activity) {
        this.activity=activity;
    }



    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


        Intent i=new Intent(activity.getActivity(),ArticleActivity.class);

        // toAdapterPosition on adView turns the list row into an index into articles; the size
        // checks below guard that index.
        position=activity.adView.toAdapterPosition(position);

        if(activity.articles.size()>position && activity.articles.get(position)!=null && activity.articles.get(position).getMedia().equals(MediaType.VIDEO))
            i=new Intent(activity.getActivity(),CustomYouTubeActivity.class);

        // An index past the end of the list still sends an ArticleActivity intent, just without
        // extras.
        if(activity.articles.size()>position)
        {

            Article clickedArticle=activity.articles.get(position);
            if(clickedArticle!=null)
            {
                i.putExtra("ARTICLE_TITLE", clickedArticle.getTitle());
                // ARTICLE_ID carries getCityId, and ArticleActivity reads it back with
                // getIntExtra.
                i.putExtra("ARTICLE_ID", clickedArticle.getCityId());
                i.putExtra("ARTICLE_TEXT", clickedArticle.getBodyText());

                i.putExtra("ARTICLE_SOURCE", clickedArticle.getLanguage());
                i.putExtra("ARTICLE_DATE",clickedArticle.getSummary());
                i.putExtra("ARTICLE_IMAGE", clickedArticle.getThumbnailUrl());
                // Gallery URLs go under ARTICLE_IMAGE0, ARTICLE_IMAGE1 and so on; ArticleActivity
                // reads indexes 0 to 3, so a fifth image goes unused there.
                for(int idx=0;idx<activity.articles.get(position).getGalleryImages().length;idx++)
                    i.putExtra("ARTICLE_IMAGE"+idx, clickedArticle.getGalleryImages()[idx]);
                i.putExtra("ARTICLE_IMAGE_TEXT", clickedArticle.getCityName());
                i.putExtra("ARTICLE_VIDEO", clickedArticle.getVideoId());

                i.putExtra("ARTICLE_SUBCATEGORY", clickedArticle.getSubCategory());
                i.putExtra("ARTICLE_COUNTRY", clickedArticle.getCountryName());

                i.putExtra("COMMENTS_NUMBER", clickedArticle.getCommentCount());
                i.putExtra("LIKES_NUMBER", clickedArticle.getLikeCount());

            }
        }


        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        ScreenHost settings = (ScreenHost) serviceLocator.get(ForecastSettings.class.getName());

        settings.handleAction(MapAction.ARTCILE_SELECTION, i, null);

    }
}
