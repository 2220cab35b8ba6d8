/*
 * Robolectric tests that open the general options screen through the drawer, as a user would,
 * after resetting the app state and loading sample data. They change list preferences, then check
 * both the shared settings object and the summaries shown. The consent test first uses the default
 * settings, then sets the in-EEA flag, reopens the screen and checks that each ad choice sets the
 * matching consent status.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.preference.ListPreference;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.SpeedUnit;
import app.weather.Units;
import testsupport.SplashRun;
import testsupport.Stand;

/** The general options (drawer "options_general"): units and ad consent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The run is kept for the whole test so that open() can reach the main activity and its
     * current screen.
     */
    private SplashRun run;

    @Before
    public void setUp() throws Exception {
        Stand.reset();
        Stand.loadSampleData();
        run = SplashRun.toMain(null);
    }

    private SettingsFragment open() {
        NavigationView nav = run.main.findViewById(R.id.nav_view);
        // performIdentifierAction goes through the same handler as a tap on the drawer entry. The
        // fragment switch is not immediate, so the next line waits for it.
        nav.getMenu().performIdentifierAction(R.id.drawer_options_general, 0);
        // The test waits up to 5000 ms for a resumed SettingsFragment, so preferences are only
        // looked up once that fragment is in place.
        Stand.waitFor("settings", 5000, () -> run.screen() instanceof SettingsFragment && run.screen().isResumed());
        return (SettingsFragment) run.screen();
    }

    @Test
    public void unitsChosenHereReachTheSettingsAndTheSummaries() {
        SettingsFragment settings = open();
        ((ListPreference) settings.findPreference("temperature")).setValue("F");
        ((ListPreference) settings.findPreference("wind")).setValue("mph");

        // Only ListPreference.setValue was called above, so these checks show that the settings
        // object reads the new values with no further step.
        assertEquals(Units.F, SplashRun.settings().getTemperatureUnit());
        assertEquals(SpeedUnit.MPH, SplashRun.settings().getWindUnit());
        assertEquals("Temperature : F", settings.findPreference("temperature").getSummary().toString());
        assertEquals("Wind speed : mph", settings.findPreference("wind").getSummary().toString());

        ((ListPreference) settings.findPreference("temperature")).setValue("C");
        // Switching back to C shows that the link also works on a later change, not only on the
        // first.
        assertEquals(Units.C, SplashRun.settings().getTemperatureUnit());
    }

    @Test
    public void adChoiceIsOfferedOnlyInTheEeaAndSetsTheConsent() {
        assertNull(open().findPreference("adsproperties"));

        // Going back leaves the settings screen, so open() builds a new fragment that reads the
        // in-EEA flag set on the next line.
        run.main.onBackPressed();
        SplashRun.settings().setInEeaOrUnknown(true); // what the consent check says in the EEA
        SettingsFragment settings = open();
        ListPreference ads = (ListPreference) settings.findPreference("adsproperty");
        ads.setValue("npads");
        // The choice "npads" maps to NON_PERSONALIZED, and "pads" below maps to PERSONALIZED.
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(run.main).getConsentStatus());
        assertEquals(run.main.getString(R.string.npads_string), ads.getSummary().toString());
        ads.setValue("pads");
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(run.main).getConsentStatus());
    }
}
