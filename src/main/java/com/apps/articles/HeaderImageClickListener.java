/*
 * Opens ImageActivity on click with the activity's articleImageUrl field as "ARTICLE_IMAGE" and
 * articleImageText as "ARTICLE_IMAGE_TEXT". Both fields are read when the click happens, not when
 * the listener is built.
 */
package com.apps.articles;

import android.content.Intent;
import android.view.View;

class HeaderImageClickListener implements View.OnClickListener {
    final ArticleActivity activity;
    HeaderImageClickListener(ArticleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
    	Intent viewerIntent = new Intent(activity, ImageActivity.class);
        viewerIntent.putExtra("ARTICLE_IMAGE", activity.articleImageUrl);
        
        viewerIntent.putExtra("ARTICLE_IMAGE_TEXT", activity.articleImageText);
        activity.startActivity(viewerIntent);
    }
}
