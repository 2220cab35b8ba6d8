/*
 * Opens ImageActivity on click with the activity's articleImageUrl2 field as "ARTICLE_IMAGE" and
 * articleImageText as "ARTICLE_IMAGE_TEXT". Both fields are read when the click happens, not when
 * the listener is built.
 */
package com.apps.articles;

import android.content.Intent;
import android.view.View;

class ThirdImageClickListener implements View.OnClickListener {
    final ArticleActivity activity;
    ThirdImageClickListener(ArticleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
    	Intent viewerIntent = new Intent(activity, ImageActivity.class);
        viewerIntent.putExtra("ARTICLE_IMAGE", activity.articleImageUrl2);
        
        viewerIntent.putExtra("ARTICLE_IMAGE_TEXT", activity.articleImageText);
        activity.startActivity(viewerIntent);
    }
}
