/*
 * Robolectric tests of the technical maps screen. setUp stores one document of four text and image
 * pairs under the Danish country key, then each test opens the main screen, picks the technical
 * maps drawer entry and waits on the main looper until the first text shows. The tests then check
 * the texts, the images and the viewer, and check that the screen still loads when the server is
 * down.
 */
package weather.article.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.apps.articles.ImageActivity;
import com.apps.articles.News;
import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.ForecastSettings;
import standin.DocumentStore;
import testsupport.Stand;

@RunWith(RobolectricTestRunner.class)
public class TechnicalMapsFragmentTest {

    private String map;

    @Before
    public void setUp() throws Exception {
        News.start();
        map = "http://" + News.host + "/api/images/pressure.png";
        // The image URL is built from News.host, so News.start() must run before this line. Only
        // pair 1 has an image; text1 carries HTML bold tags.
        DocumentStore.put(ForecastSettings.countryTechnicalMapsKey, "WEATHER_DANEMARK", "[{\"text1\":\"<b>Pressure</b>\","
                + "\"image1\":\"" + map + "\",\"text2\":\"Fronts\",\"image2\":\"\",\"text3\":\"\",\"image3\":\"\","
                + "\"text4\":\"\",\"image4\":\"\"}]");
    }

    private MainActivity openTechnicalMaps() {
        MainActivity main = News.openMain("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        News.drawer(main, R.id.drawer_technical_map);
        // The screen counts as loaded only when text1 reads "Pressure": the stored
        // "<b>Pressure</b>" shown without its tags. A view that exists but is still empty keeps
        // the wait going, up to 10 s.
        Stand.waitFor("the technical maps", 10000, () -> main.findViewById(R.id.text1) != null
                && "Pressure".equals(((TextView) main.findViewById(R.id.text1)).getText().toString()));
        return main;
    }

    @Test
    public void technicalMapsShowTheirTextsAndImagesAndAnImageOpensTheViewer() {
        MainActivity main = openTechnicalMaps();
        assertEquals("Fronts", ((TextView) main.findViewById(R.id.text2)).getText().toString());
        // image2 is "" in the document, so its view is expected to be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.image2).getVisibility());

        main.findViewById(R.id.image1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the same URL the document gave for image1.
        assertEquals(map, viewer.getStringExtra("ARTICLE_IMAGE"));
    }

    @Test
    public void technicalMapsComeFromFirestoreWhenTheServerIsDown() throws Exception {
        News.serverDown();
        // The only check is the wait inside openTechnicalMaps, which fails the test after 10 s
        // unless text1 shows "Pressure".
        openTechnicalMaps();
    }
}
