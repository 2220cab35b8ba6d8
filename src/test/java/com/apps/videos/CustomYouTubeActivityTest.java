/*
 * Checks that tapping a video article in the local news list opens CustomYouTubeActivity, which
 * cues that article's video and shows the article's text and country. The one-article list is
 * stored in DocumentStore for both the country's article list and the details of article 8.
 * MainActivity is opened on the local news screen and its first row is tapped. The activity is
 * then built from the Intent that the tap produced, so it gets the same extras the list sends.
 */
package com.apps.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.apps.articles.News;
import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.weather.ForecastSettings;
import standin.DocumentStore;
import testsupport.Stand;

@RunWith(RobolectricTestRunner.class)
public class CustomYouTubeActivityTest {

    @Before
    public void setUp() throws Exception {
        News.start();
    }

    @Test
    public void videoArticleCuesItsVideoAndShowsItsText() {
        String video = News.list(News.article(8, "Tornado", "VIDEO", ""));
        DocumentStore.put(ForecastSettings.countryLocalArticlesKey, "WEATHER_DANEMARK", video);
        // The same one-article list answers the details lookup for id 8, so the text shown comes
        // from this document too.
        DocumentStore.put("infos/articledetails.php", "8", video);
        MainActivity main = News.openMain("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        // The tap returns the Intent that MainActivity asked to start instead of starting it.
        Intent intent = News.tap(main, News.listWithRows(main, 1), 0);

        CustomYouTubeActivity screen = Robolectric.buildActivity(CustomYouTubeActivity.class, intent).setup().get();

        // The article text arrives asynchronously, so this polls for up to 10 seconds before
        // checking any view.
        Stand.waitFor("the video text", 10000, () -> screen.articleText.getText().toString().contains("Text of Tornado"));
        TextView player = (TextView) screen.getFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        // In this setup the player fragment's view is a TextView, and its text names the video
        // cued for article 8.
        assertEquals("YouTube video video8", player.getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.artcile_country)).getText().toString().contains("Danemark"));
    }
}
