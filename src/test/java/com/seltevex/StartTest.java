/*
 * Checks the start path from the launcher through the splash to MainActivity under several server
 * setups: the normal run, the server stopped, and a server list with a marker in front of the
 * host. Each test keeps the host returned by Stand.reset and loads sample data before
 * SplashRun.toMain drives the launch. Other tests check that the intent action picks the first
 * screen, and that applyConfig copies a parsed configuration into the settings.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.apps.mainpage.MainPageFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alert.AlertFragment;
import app.weather.AdConfig;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.Season;
import app.di.PeriodResolver;
import standin.DocumentStore;
import standin.ForecastServer;
import testsupport.SplashRun;
import testsupport.Stand;

/** The start: launcher → splash (configuration, consent, interstitials) → MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private String host;

    @Before
    public void setUp() throws Exception {
        host = Stand.reset();
        Stand.loadSampleData();
    }

    @Test
    public void launcherReachesTheDashboardOnceWithTheServersConfiguration() throws Exception {
        SplashRun run = SplashRun.toMain(null);

        // Once MainActivity is up, the splash is expected to be finishing, and the subtitle is
        // expected to come from the served configuration.
        assertTrue(run.splash.get().isFinishing());
        assertTrue(run.screen() instanceof MainPageFragment);
        assertTrue(DocumentStore.answered().contains("indexstore.php appconfiguration WEATHER_DANEMARK 200"));
        assertEquals("Stand-in forecasts", run.main.getSupportActionBar().getSubtitle().toString());
        // both interstitials fail and the splash timer runs out: still one start only
        Stand.advance(15000);
        // An empty queue of started activities after fifteen simulated seconds shows that
        // MainActivity was started only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void configurationComesFromFirestoreWhenTheServerIsDown() throws Exception {
        ForecastServer.stop(); // the remote list still names it: "<host>-fst"

        SplashRun.toMain(null);

        // With the server stopped, the configuration's label is still expected to arrive, so
        // another source must have supplied it.
        assertEquals("Danemark", SplashRun.settings().getAdConfig().getLabel());
    }

    @Test
    public void theServerListsHostIsUsedWhereverTheFstMarkerStands() throws Exception {
        // With the marker in front of the host in the server list, the app is expected to build a
        // plain http URL for that host, and the server still answers the configuration request.
        System.setProperty(ForecastServer.SERVER_LIST_PROPERTY, "fst-" + host);

        SplashRun.toMain(null);

        assertEquals("http://" + host + "/api/indexstore.php", SplashRun.settings().indexStoreUrl);
        assertTrue(DocumentStore.answered().contains("indexstore.php appconfiguration WEATHER_DANEMARK 200"));
    }

    @Test
    public void theIntentActionChoosesTheFirstScreen() throws Exception {
        SplashRun run = SplashRun.toMain("OPEN_ALERT_FRAGMENT_ACTION");

        assertEquals("OPEN_ALERT_FRAGMENT_ACTION", run.mainIntent.getAction());
        assertTrue(run.screen() instanceof AlertFragment);
    }

    @Test
    public void applyConfigSetsTheHoursSeasonCityAndFirestoreSwitch() throws Exception {
        SplashRun run = SplashRun.toMain(null);
        ForecastSettings settings = SplashRun.settings();
        // The configuration is parsed from JSON, the form in which it arrives, and then applied
        // through the splash activity.
        AdConfig config = new Gson().fromJson("{\"season\":\"summer\",\"adlaunchtimeout\":7,\"date\":\"2024-06-01\",\"hour\":\"21\","
                + "\"morninghour\":\"9\",\"noonhour\":\"14\",\"eveninghour\":\"22\",\"nighthour\":\"23\","
                + "\"refresh\":\"30\",\"shared\":\"0\",\"city\":\"Aarhus\"}", AdConfig.class);

        run.splash.get().applyConfig(config, settings);

        // Expected mapping: hour 21 with limits 9, 14 and 22 resolves to EVENING; adlaunchtimeout
        // 7 becomes the item limit; shared "0" leaves isFirestoreEnabled false.
        assertEquals(DayPart.EVENING, PeriodResolver.resolve(settings.getHourOfDay(), settings.getMorningLimit(),
                settings.getNoonLimit(), settings.getEveningLimit()));
        assertEquals(9, settings.getMorningLimit());
        assertEquals(Season.SUMMER, settings.getSeason());
        assertEquals(7, settings.getItemLimit());
        assertEquals("Aarhus", settings.getDefaultCity());
        assertFalse(settings.isFirestoreEnabled());
        assertEquals("2024-06-01", settings.getLastDate());
    }
}
