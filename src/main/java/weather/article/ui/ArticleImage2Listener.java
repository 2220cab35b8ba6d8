/*
 * Click handler that opens ImageActivity for the fragment's second image, passing its URL and an
 * empty caption as extras.
 */
package weather.article.ui;

import android.content.Intent;
import android.view.View;

import com.apps.articles.ImageActivity;

class ArticleImage2Listener implements View.OnClickListener {

    ArticleImage2Listener(TechnicalMapsFragment technicalMapsFragment) {
        this.fragment = technicalMapsFragment;
    }

    @Override
     public void onClick(View view) {
        // Show the pressed image in ImageActivity.
        Intent intent = new Intent(fragment.getActivity(), ImageActivity.class);
        // imageUrl2 is read when the click happens, not when the listener is built, so the latest
        // URL from showForecast is used.
        intent.putExtra("ARTICLE_IMAGE", fragment.imageUrl2);
        intent.putExtra("ARTICLE_IMAGE_TEXT", "");
        fragment.startActivity(intent);

    }

    final TechnicalMapsFragment fragment;

}
