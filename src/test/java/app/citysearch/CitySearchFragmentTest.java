/*
 * Robolectric tests of picking the city for a new one-day tile by location. setUp launches the
 * app, opens the add-widget activity from the menu and taps the one-day widget, then waits until
 * the city search screen is resumed. locate enables only the network provider, taps the location
 * button and delivers a fix. When the geocoder names a place, the located city is saved as a tile.
 * When the geocoder fails, the coordinates are sent to the server.
 */
package app.citysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.mainpage.WidgetConfig;
import com.google.gson.Gson;
import com.seltevex.AddWidgetActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.DocumentStore;
import testsupport.SplashRun;
import testsupport.Stand;

/** A new tile's city taken from the device's location (no last known fix: a fresh one). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocatingGeocoder.class)
public class CitySearchFragmentTest {
    private Activity picker;

    @Before
    public void setUp() throws Exception {
        // Reset first, because the static locality would otherwise carry over from a previous
        // test.
        LocatingGeocoder.locality = null;
        Stand.reset();
        Stand.loadSampleData();
        DocumentStore.put("countrycities", "WEATHER_DANEMARK", SelectCityFragmentTest.CITIES);
        // Granted in advance so the location button goes ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashRun run = SplashRun.toMain(null);
        shadowOf(run.main).clickMenuItem(R.id.addwidgetmenu);
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the started intent, so the picker activity is built from that
        // intent by hand.
        picker = Robolectric.buildActivity(AddWidgetActivity.class, add).setup().get();
        picker.findViewById(R.id.one_day_widget).performClick();
        Stand.waitFor("city search", 5000, () -> screen() instanceof CitySearchFragment && screen().isResumed());
    }

    private androidx.fragment.app.Fragment screen() {
        return ((AppCompatActivity) picker).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The location button, then the device's first network fix there. */
    private void locate() {
        LocationManager manager = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled, to match the provider of the fix simulated below.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        picker.findViewById(R.id.locationbutton).performClick();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(55.4);
        here.setLongitude(10.39);
        // The fix reaches the listeners registered by the button click, because no last known
        // location exists.
        shadowOf(manager).simulateLocation(here);
        Stand.advance(500);
    }

    @Test
    public void locatedCityIsSavedAsANewTile() {
        LocatingGeocoder.locality = "Odense";
        locate();
        TextView located = picker.findViewById(R.id.currentLocation);
        Stand.waitFor("located city", 5000, () -> located.getVisibility() == View.VISIBLE);
        assertEquals("Odense", located.getText().toString());
        located.performClick();

        assertTrue(picker.isFinishing());
        // The counter was 0 before, so this first tile is stored as widget1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(picker).getInt("widgetnumber", 0));
        WidgetConfig tile = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(picker)
                .getString("widget1", ""), WidgetConfig.class);
        assertEquals("cityoneday", tile.getType());
        assertEquals("Odense", tile.getCityName());
        assertEquals("Odense", tile.getLocalityName());
        // 202 is the nearbycityid of the Odense entry in SelectCityFragmentTest.CITIES.
        assertEquals(202, tile.getCityId());
    }

    @Test
    public void whenTheGeocoderFailsTheServerIsAskedForTheCoordinates() {
        locate();
        // The logged request carries the fix as latitude;longitude, here the 55.4 and 10.39 set in
        // locate.
        Stand.waitFor("nearby city asked", 5000, () -> DocumentStore.answered().contains("locations.php 55.4;10.39 200"));
    }
}
