/*
 * Robolectric tests of the article screen. openFromList stores one article, opens local news, taps
 * its row and builds ArticleActivity from the intent the app starts, so the extras are the ones
 * the list really passes. The tests cover the article's text and like count, a like followed by a
 * second details fetch, how gallery pages depend on the image extras, and opening a gallery image
 * in the image viewer.
 */
package com.apps.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.google.gson.JsonObject;
import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.ForecastSettings;
import standin.DocumentStore;
import testsupport.Stand;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {

    @Before
    public void setUp() throws Exception {
        News.start();
    }

    private static String image(int n) {
        // The image URLs point at the host that News.start set, so image requests go to the same
        // test server.
        return "http://" + News.host + "/api/images/g" + n + ".png";
    }

    /** The article the list shows, opened by tapping its row. */
    private static ArticleActivity openFromList(JsonObject article) {
        // The same JSON list is stored both as the country's local-news list and as the details
        // entry under the article's id, so the details fetch by id finds the article.
        DocumentStore.put(ForecastSettings.countryLocalArticlesKey, "WEATHER_DANEMARK", News.list(article));
        DocumentStore.put("infos/articledetails.php", article.get("id").getAsString(), News.list(article));
        MainActivity main = News.openMain("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        // With one article the list has a single row and no ad row, so row 0 is the article.
        Intent intent = News.tap(main, News.listWithRows(main, 1), 0);
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    private static long detailsAnswers() {
        // Counts the recorded answers from the details collection whose record ends in " 7 200".
        // The like test expects two: the fetch when the article opens and the fetch after the
        // like.
        return DocumentStore.answered().stream().filter(a -> a.startsWith("infos/articledetails.php") && a.endsWith(" 7 200")).count();
    }

    @Test
    public void articleShowsItsDetailsAndALikeIsCountedThenTheCountFetchedAgain() {
        ArticleActivity article = openFromList(News.article(7, "Storm", "IMAGE", image(0) + ";" + image(1)));
        Stand.waitFor("the article text", 10000, () -> article.contentTextView.getText().toString().contains("Text of Storm"));
        assertTrue(article.contentTextView2.getText().toString().contains("More about Storm"));
        View like = MenuItemCompat.getActionView(article.optionsMenu.findItem(R.id.com_actions));
        // The expected 4 is the "likes" value that News.article sets.
        assertEquals("4", ((TextView) like.findViewById(R.id.comments_count)).getText().toString());

        // The like should raise the count from 4 to 5 and fetch the details again. Both happen
        // asynchronously, so the test waits for both.
        like.findViewById(R.id.comments_button).performClick();

        TextView count = like.findViewById(R.id.comments_count);
        Stand.waitFor("the article fetched again with the new like count", 10000,
                () -> detailsAnswers() == 2 && count.getText().toString().equals("5"));
    }

    /** Page 0 holds the header image, then one page per secondary image (up to four). */
    @Test
    public void galleryKeepsAPagePerSecondaryImage() {
        // For 0 to 4 secondary images, the gallery has 1 + n pages, and the page control is hidden
        // only when n is 0.
        for (int images = 0; images <= 4; images++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
            intent.putExtra("ARTICLE_ID", 7);
            intent.putExtra("ARTICLE_IMAGE", image(9));
            for (int i = 0; i < images; i++) {
                // Secondary image extras are numbered from 0: ARTICLE_IMAGE0, ARTICLE_IMAGE1, and
                // so on.
                intent.putExtra("ARTICLE_IMAGE" + i, image(i));
            }
            ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
            SwipeView gallery = article.findViewById(R.id.real_view_switcher);
            assertEquals(images + " images", 1 + images, gallery.getPageCount());
            assertEquals(images == 0, article.findViewById(R.id.page_control).getVisibility() == View.GONE);
        }
        // a second image without a first: the missing first drops the later pages
        Intent gap = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
        gap.putExtra("ARTICLE_ID", 7);
        gap.putExtra("ARTICLE_IMAGE", image(9));
        // Only ARTICLE_IMAGE1 is set, with no ARTICLE_IMAGE0, so only the header page remains.
        gap.putExtra("ARTICLE_IMAGE1", image(1));
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, gap).setup().get();
        assertEquals(1, ((SwipeView) article.findViewById(R.id.real_view_switcher)).getPageCount());
    }

    @Test
    public void tappingAGalleryImageShowsItInTheImageViewer() {
        ArticleActivity article = openFromList(News.article(7, "Storm", "IMAGE", image(0) + ";" + image(1)));

        // With the secondary images image(0);image(1), a tap on articleimage2 should start the
        // viewer with image(1).
        article.findViewById(R.id.articleimage2).performClick();
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(image(1), intent.getStringExtra("ARTICLE_IMAGE"));

        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        // "Caption 7" is the "imagetext" that News.article sets for id 7.
        assertEquals("Caption 7", viewer.getActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, ((ImageView) viewer.findViewById(R.id.articleimage)).getVisibility());
    }
}
