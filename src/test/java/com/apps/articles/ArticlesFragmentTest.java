/*
 * Robolectric tests of the news list screen. Local news comes from the stored list with an ad row
 * mixed in, and a tapped row opens the article screen or the video screen depending on the
 * article's type. World news falls back to Firestore once the server is stopped, and the regional
 * and world lists each keep their own articles. The ad-placing adapter's arithmetic is also tested
 * on its own, along with rebuilding the list from saved state.
 */
package com.apps.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.videos.CustomYouTubeActivity;
import com.google.android.gms.ads.AdView;
import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.ForecastSettings;
import standin.DocumentStore;

@RunWith(RobolectricTestRunner.class)
public class ArticlesFragmentTest {

    @Before
    public void setUp() throws Exception {
        News.start();
    }

    private static String title(ListView list, int row) {
        // Passing a null convertView makes the adapter build a new row view each time.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void localNewsShowsTheServerArticlesWithAnAdRowAndOpensTheTappedOne() {
        DocumentStore.put(ForecastSettings.countryLocalArticlesKey, "WEATHER_DANEMARK", News.list(
                News.article(1, "Snow", "IMAGE", ""), News.article(2, "Wind", "IMAGE", ""),
                News.article(3, "Flood", "VIDEO", "")));
        MainActivity main = News.openMain("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");

        // Three articles give four rows, because an ad row sits at row 1.
        ListView list = News.listWithRows(main, 4);
        assertEquals("Snow", title(list, 0));
        assertTrue(list.getAdapter().getView(1, null, list) instanceof AdView);
        assertEquals("Wind", title(list, 2));
        assertEquals("Flood", title(list, 3));

        // Because the ad row shifts the articles down, row 2 is article 2 ("Wind").
        Intent image = News.tap(main, list, 2);
        assertEquals(ArticleActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(2, image.getIntExtra("ARTICLE_ID", 0));
        Intent video = News.tap(main, list, 3);
        assertEquals(CustomYouTubeActivity.class.getName(), video.getComponent().getClassName());
        // A VIDEO article passes its "image" value, "video3", as the video extra.
        assertEquals("video3", video.getStringExtra("ARTICLE_VIDEO"));
    }

    @Test
    public void worldNewsComesFromFirestoreWhenTheServerIsDown() throws Exception {
        DocumentStore.put(ForecastSettings.countryWorldArticlesKey, "WEATHER_DANEMARK", News.list(
                News.article(5, "Typhoon", "IMAGE", "")));
        DocumentStore.put(ForecastSettings.countryRegionArticlesKey, "WEATHER_DANEMARK", News.list(
                News.article(6, "Heat wave", "IMAGE", "")));
        MainActivity main = News.openMain("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        // The server is stopped only after the main screen is up, so the world list fetched next
        // has to come from the second source in the server list.
        News.serverDown();

        News.drawer(main, R.id.drawer_news_world);

        assertEquals("Typhoon", title(News.listWithRows(main, 1), 0));
    }

    @Test
    public void regionalAndWorldNewsKeepTheirOwnArticles() {
        DocumentStore.put(ForecastSettings.countryRegionArticlesKey, "WEATHER_DANEMARK", News.list(
                News.article(6, "Heat wave", "IMAGE", "")));
        DocumentStore.put(ForecastSettings.countryWorldArticlesKey, "WEATHER_DANEMARK", News.list(
                News.article(5, "Typhoon", "IMAGE", "")));
        MainActivity main = News.openMain("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");

        News.drawer(main, R.id.drawer_news_regional);
        assertEquals("Heat wave", title(News.listWithRows(main, 1), 0));
        News.drawer(main, R.id.drawer_news_world);
        assertEquals("Typhoon", title(News.listWithRows(main, 1), 0));
        // Going back to regional news after world news checks that the world articles did not
        // replace the regional ones.
        News.drawer(main, R.id.drawer_news_regional);
        assertEquals("Heat wave", title(News.listWithRows(main, 1), 0));
    }

    /** Ad rows: list row 1, then every third row, only between articles, at most five. */
    @Test
    public void adRowsStandAtRowOneThenEveryThirdRowAtMostFive() {
        InterleavedAdAdapter ads = new InterleavedAdAdapter(org.robolectric.RuntimeEnvironment.getApplication());
        // The wrapped adapter's count is read from this array, so the loop can change the number
        // of articles without setting a new adapter.
        int[] items = new int[1];
        ads.setAdapter(new BaseAdapter() {
            public int getCount() { return items[0]; }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return null; }
        });
        ads.setInterval(3);
        ads.setMaxAds(5);
        ads.setStartPosition(1);

        // Pairs of {articles, rows}. Ads sit at row 1 and then every third row (4, 7, 10, 13), but
        // only between two articles. So 1 article gives 1 row and 3 give 4 rows (0 A 1 2, with no
        // ad after the last article). With 20 articles the cap of 5 ads gives 25 rows.
        int[][] expected = {{0, 0}, {1, 1}, {2, 3}, {3, 4}, {4, 6}, {20, 25}};
        for (int[] e : expected) {
            items[0] = e[0];
            assertEquals("rows for " + e[0] + " articles", e[1], ads.getCount());
        }
        items[0] = 20;
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < ads.getCount(); row++) {
            // View type 1 marks an ad row ("A"); every other row prints the last digit of its
            // position in the wrapped adapter.
            rows.append(ads.getItemViewType(row) == 1 ? "A" : String.valueOf(ads.toAdapterPosition(row) % 10));
        }
        assertEquals("0A12A34A56A78A90123456789", rows.toString());

        // a wrapped adapter with two row types keeps its type 1 rows apart from the ads
        ads.setAdapter(new BaseAdapter() {
            public int getCount() { return 2; }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public int getViewTypeCount() { return 2; }
            public int getItemViewType(int i) { return 1; }
            public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return null; }
        });
        // The wrapped adapter has 2 types and the ads add one more, making 3. Its own type-1 rows
        // keep type 1, and an ad row then reports type 2, the next free number.
        assertEquals(3, ads.getViewTypeCount());
        assertEquals(1, ads.getItemViewType(0));
        assertEquals(2, ads.getItemViewType(1));
    }

    @Test
    public void theNewsListComesBackWhenTheScreenIsRestored() {
        DocumentStore.put(ForecastSettings.countryLocalArticlesKey, "WEATHER_DANEMARK", News.list(News.article(1, "Snow", "IMAGE", "")));
        // Same intent as News.openMain, but the controller is kept so the test can drive the
        // lifecycle.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup();
        News.listWithRows(screen.get(), 1);
        android.os.Bundle state = new android.os.Bundle();
        // Pause, stop and save run in lifecycle order, and the state saved is what the rebuilt
        // screen receives.
        screen.pause().stop().saveInstanceState(state);

        // the system builds the screen again from its saved state (MainActivity ends the process when destroyed)
        MainActivity restored = org.robolectric.Robolectric.buildActivity(MainActivity.class, intent).setup(state).get();
        // The restored screen shows the stored article again, once its list reaches one row.
        assertEquals("Snow", title(News.listWithRows(restored, 1), 0));
    }
}
