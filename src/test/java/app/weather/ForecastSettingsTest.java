/*
 * Robolectric tests of the settings object's rules, starting from a reset state. One test checks
 * that Firestore fetches are tracked per pair of collection key and id. The other checks that the
 * forecast date falls back to the previous day when the set hour is before 4.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import testsupport.SplashRun;
import testsupport.Stand;

/** The rules of the settings object the screens' requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class ForecastSettingsTest {
    private ForecastSettings settings;

    @Before
    public void setUp() throws Exception {
        Stand.reset();
        settings = SplashRun.settings();
    }

    @Test
    public void firestoreIsReadOncePerCollectionAndId() {
        // Marking alerts/44 leaves forecast/44 and alerts/45 still to be fetched, so the key is
        // the pair and not either part alone.
        assertTrue(settings.needsFetch(ForecastSettings.countryAlertsKey, 44));
        settings.markFetched(ForecastSettings.countryAlertsKey, 44);
        assertFalse(settings.needsFetch(ForecastSettings.countryAlertsKey, 44));
        assertTrue(settings.needsFetch(ForecastSettings.countryForecastKey, 44));
        assertTrue(settings.needsFetch(ForecastSettings.countryAlertsKey, 45));
        settings.markFetched(ForecastSettings.cityForecastKey, 46);
        assertFalse(settings.needsFetch(ForecastSettings.cityForecastKey, 46));
    }

    @Test
    public void theForecastDateIsThePreviousDayBeforeFourOClock() {
        // With no stored date, getLastDate gives today's date as yyyy-MM-dd in the default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), settings.getLastDate());
        settings.setLastDate("2024-03-01");
        settings.setHourOfDay(3);
        // 2024 is a leap year, so hour 3 on 2024-03-01 gives 2024-02-29; from hour 4 on, the
        // stored date is returned as it is.
        assertEquals("2024-02-29", settings.getLastDate());
        settings.setHourOfDay(4);
        assertEquals("2024-03-01", settings.getLastDate());
    }
}
