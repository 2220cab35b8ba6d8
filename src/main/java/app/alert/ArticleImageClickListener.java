/*
 * Opens ImageActivity with the fragment's image URL and caption as extras. The values are read at
 * tap time, so they match the last entry that had an image.
 */
package app.alert;

import android.content.Intent;
import android.view.View;

import com.apps.articles.ImageActivity;

class ArticleImageClickListener implements View.OnClickListener {

    final AlertFragment fragment;

    ArticleImageClickListener(AlertFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent imageIntent = new Intent(fragment.getActivity(), ImageActivity.class);
        imageIntent.putExtra("ARTICLE_IMAGE", fragment.articleImage);
        imageIntent.putExtra("ARTICLE_IMAGE_TEXT", fragment.articleImageText);
        fragment.startActivity(imageIntent);
    }
}
