package com.apps.articles;

import android.content.Intent;
import android.view.View;

class FourthImageClickListener implements View.OnClickListener {
    final ArticleActivity activity;
    FourthImageClickListener(ArticleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
    	// Opens the fourth article image, with the shared caption, in ImageActivity.
    	Intent routeviewIntent = new Intent(activity, ImageActivity.class);
        routeviewIntent.putExtra("ARTICLE_IMAGE", activity.articleImageUrl3);
        
        routeviewIntent.putExtra("ARTICLE_IMAGE_TEXT", activity.articleImageText);
        activity.startActivity(routeviewIntent);
    }
}
