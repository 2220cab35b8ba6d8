package com.apps.articles;

import android.content.Intent;
import android.view.View;

class SecondImageClickListener implements View.OnClickListener {
    final ArticleActivity activity;
    SecondImageClickListener(ArticleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
    	// Opens the second article image, with the shared caption, in ImageActivity.
    	Intent routeviewIntent = new Intent(activity, ImageActivity.class);
        routeviewIntent.putExtra("ARTICLE_IMAGE", activity.articleImageUrl1);
        
        routeviewIntent.putExtra("ARTICLE_IMAGE_TEXT", activity.articleImageText);
        activity.startActivity(routeviewIntent);
    }
}
