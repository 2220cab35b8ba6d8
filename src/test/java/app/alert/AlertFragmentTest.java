/*
 * Robolectric tests of the alert screen, run through a real app launch. Each test stores a country
 * alert document, starts the app to the main activity with or without the push launch action, and
 * waits until the alert text appears. The first test checks the panels, the level colour, the font
 * size preference and the image viewer. The others cover an alert with no image and the fallback
 * order when the forecast server is down.
 */
package app.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.apps.articles.ImageActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import standin.DocumentStore;
import standin.ForecastServer;
import testsupport.SplashRun;
import testsupport.Stand;

/**
 * The alert screen (app.alert.AlertFragment): from the server, else the cached alert, else
 * Firestore; opened by the push launch action and by the drawer entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertFragmentTest {
    /**
     * Builds a JSON array holding one alert. The text comes wrapped in bold markup, so the tests
     * match the shown text with contains rather than equals.
     */
    static String alert(String text, int level, String category, String image) {
        return "[{\"text\":\"<b>" + text + "</b>\",\"smallimage\":\"" + image + "\",\"imagetext\":\"Radar\","
                + "\"validity\":\"until 18:00\",\"leveltext\":\"Orange\",\"categorytext\":\"" + category + "\","
                + "\"level\":" + level + ",\"category\":\"" + category + "\"}]";
    }

    @Before
    public void setUp() throws Exception {
        Stand.reset();
        Stand.loadSampleData();
    }

    /**
     * Returns an empty string while the text view does not exist yet, so the wait condition can be
     * polled from the moment of launch.
     */
    private static String shown(SplashRun run) {
        TextView text = run.main.findViewById(R.id.text);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void pushActionShowsServerAlertWithPanelsImageAndTextSize() throws Exception {
        String host = ForecastServer.host();
        // The image URL uses the test server's host, and the image viewer must later receive it
        // unchanged.
        DocumentStore.put("countryalerts", "WEATHER_DANEMARK", alert("Storm on the coast", 2, "WIND", "http://" + host + "/api/img.png"));
        SplashRun run = SplashRun.toMain("OPEN_ALERT_FRAGMENT_ACTION");
        assertTrue(run.screen() instanceof AlertFragment);
        Stand.waitFor("alert text", 10000, () -> shown(run).contains("Storm on the coast"));

        // Each request log entry holds the script, collection, key and status. This one shows the
        // server answered the alert request with 200.
        assertTrue(DocumentStore.answered().contains("indexstore.php countryalerts WEATHER_DANEMARK 200"));
        assertEquals("until 18:00", ((TextView) run.main.findViewById(R.id.alert_validity)).getText().toString());
        assertEquals("Orange", ((TextView) run.main.findViewById(R.id.alert_level)).getText().toString());
        assertEquals("WIND", ((TextView) run.main.findViewById(R.id.alert_category)).getText().toString());
        for (int id : new int[] {R.id.alert_level_layout, R.id.alert_category_layout, R.id.alert_validity_panel}) {
            assertEquals(View.VISIBLE, run.main.findViewById(id).getVisibility());
        }
        // Level 2, with level text Orange, maps to the orange rectangle drawable.
        assertEquals(R.drawable.colored_rectangle_orange,
                shadowOf(run.main.findViewById(R.id.alert_level_layout).getBackground()).getCreatedFromResId());

        // The text size follows the article font size preference.
        TextView text = run.main.findViewById(R.id.text);
        PreferenceManager.getDefaultSharedPreferences(run.main).edit().putInt("moobilesoftarticlefontsize", 24).commit();
        // The 24 sp size is turned into pixels with scaledDensity, so at a scaledDensity of 1.5
        // the expected size is 36 px. The preference written above must reach the view that is
        // already on screen.
        assertEquals(24f * run.main.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);

        // A tap on the image opens the image viewer with the image and its caption.
        View image = run.main.findViewById(R.id.articleimage);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent viewer = shadowOf(run.main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://" + host + "/api/img.png", viewer.getStringExtra("ARTICLE_IMAGE"));
        assertEquals("Radar", viewer.getStringExtra("ARTICLE_IMAGE_TEXT"));
    }

    @Test
    public void anAlertWithoutAnImageShowsItsTextAndHidesTheImage() throws Exception {
        // Deleting the whole smallimage entry makes the alert lack the image field altogether,
        // rather than carry an empty one.
        DocumentStore.put("countryalerts", "WEATHER_DANEMARK", alert("Fog", 1, "FOG", "").replace("\"smallimage\":\"\",", ""));
        SplashRun run = SplashRun.toMain("OPEN_ALERT_FRAGMENT_ACTION");
        Stand.waitFor("alert text", 15000, () -> shown(run).contains("Fog"));
        assertEquals(View.GONE, run.main.findViewById(R.id.articleimage).getVisibility());
    }

    @Test
    public void serverDownShowsFirestoreThenTheCachedAlert() throws Exception {
        DocumentStore.put("countryalerts", "WEATHER_DANEMARK", alert("Firestore alert", 1, "RAIN", ""));
        ForecastServer.stop(); // the next test's Stand.reset() starts it again
        // Nothing cached yet: the push launch shows the Firestore document.
        SplashRun run = SplashRun.toMain("OPEN_ALERT_FRAGMENT_ACTION");
        Stand.waitFor("Firestore alert", 15000, () -> shown(run).contains("Firestore alert"));
        // The Firestore alert has an empty image, and the image view stays hidden for it too.
        assertEquals(View.GONE, run.main.findViewById(R.id.articleimage).getVisibility());

        // The alert shown is cached: the drawer entry shows it again, not the newer document.
        DocumentStore.put("countryalerts", "WEATHER_DANEMARK", alert("Other alert", 3, "FLOOD", ""));
        // Reopening through the drawer, not through a new launch, reuses the same activity.
        run.main.onNavigationItemSelected(new RoboMenuItem(R.id.drawer_alert));
        Stand.waitFor("cached alert", 15000, () -> shown(run).contains("Firestore alert"));
    }
}
