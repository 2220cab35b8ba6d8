/*
 * Robolectric tests of the city settings screen opened from the drawer. They cover a name search
 * answered by the server or by Firestore, a located city, and both answers to the permission
 * prompt. Each test ends on the dashboard and checks the default city both in the settings object
 * and in default shared preferences. setUp gives the three CITIES entries forecasts copied from
 * the sample city, so the dashboard can load after a pick. run is created by the first
 * openFromDrawer call and reused by later ones.
 */
package app.citysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.mainpage.MainPageFragment;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.DocumentStore;
import standin.ForecastServer;
import testsupport.SplashRun;
import testsupport.Stand;

/** The default city chosen by name (server or Firestore) or by location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocatingGeocoder.class)
public class SelectCityFragmentTest {
    // "nearby" is the forecast city a searched place belongs to: it becomes the default city
    public static final String CITIES = "["
            + "{\"nearby\":\"Aarhus\",\"nearbycityid\":201,\"name\":\"Tilst\",\"name_EN\":\"\",\"countryname\":\"Danemark\",\"countryname_EN\":\"Denmark\",\"postal_code\":\"8381\"},"
            + "{\"nearby\":\"Odense\",\"nearbycityid\":202,\"name\":\"Odense\",\"name_EN\":\"\",\"countryname\":\"Danemark\",\"countryname_EN\":\"Denmark\",\"postal_code\":\"5000\"},"
            + "{\"nearby\":\"Aalborg\",\"nearbycityid\":203,\"name\":\"Noerresundby\",\"name_EN\":\"Norresundby\",\"countryname\":\"Danemark\",\"countryname_EN\":\"Denmark\",\"postal_code\":\"9400\"}]";

    private SplashRun run;

    @Before
    public void setUp() throws Exception {
        LocatingGeocoder.locality = null;
        Stand.reset();
        Stand.loadSampleData();
        DocumentStore.put("countrycities", "WEATHER_DANEMARK", CITIES);
        forecastsOf(201, 202, 203);
    }

    /** The server has forecasts for the cities it lists: the sample city's, for the dashboard. */
    static void forecastsOf(int... cities) {
        for (int city : cities) {
            for (String api : new String[] {"cityforecast", "cityhourlyforecast", "weatherdata.php"}) {
                // Each API's document for the sample city 954 is copied under the new id; for
                // example, cityforecast 954 becomes cityforecast 201.
                DocumentStore.put(api, String.valueOf(city), DocumentStore.get(api, "954"));
            }
        }
    }

    private SelectCityFragment openFromDrawer() throws Exception {
        if (run == null) {
            run = SplashRun.toMain(null);
        }
        ((NavigationView) run.main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.drawer_options_city, 0);
        Stand.waitFor("city screen", 5000, () -> run.screen() instanceof SelectCityFragment && run.screen().isResumed());
        // the screen opens with an empty field: that search lists every city
        ListView list = run.main.findViewById(R.id.mylist2);
        // 3 is the number of entries in CITIES.
        Stand.waitFor("every city", 5000, () -> list.getAdapter().getCount() == 3);
        return (SelectCityFragment) run.screen();
    }

    private void pick(int row) {
        ((ListView) run.main.findViewById(R.id.mylist2)).performItemClick(null, row, row);
        backOnTheDashboard();
    }

    /** The dashboard shows again. */
    private void backOnTheDashboard() {
        // Any resumed MainPageFragment counts, whatever else the fragment manager holds.
        Stand.waitFor("dashboard", 5000, () -> run.main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainPageFragment && f.isResumed()));
    }

    /** Types the name and searches; the list shows the answer once the count matches. */
    private void search(String name, int count) {
        ((EditText) run.main.findViewById(R.id.citynameedittext)).setText(name);
        run.main.findViewById(R.id.searchbutton).performClick();
        ListView list = run.main.findViewById(R.id.mylist2);
        // Also waiting for the progress bar to hide stops an older list, whose size happens to
        // equal count, from passing too early.
        Stand.waitFor(count + " cities for " + name, 5000, () -> list.getAdapter().getCount() == count
                && run.main.findViewById(R.id.search_progressbar).getVisibility() != View.VISIBLE);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void assertDefaultCity(String name, int id) {
        // The settings object and both stored preference keys must all carry the same name and id.
        assertEquals(name, SplashRun.settings().getDefaultCity());
        assertEquals(id, SplashRun.settings().getCityId());
        assertEquals(name, prefs().getString("danemarkdisplayedfavoriscity", ""));
        assertEquals(id, prefs().getInt("danemarkweathercityid", 0));
    }

    @Test
    public void searchedCityBecomesTheDefaultCityAndFavouritesAccumulate() throws Exception {
        openFromDrawer();
        assertTrue(DocumentStore.answered().contains("indexstore.php countrycities WEATHER_DANEMARK 200"));
        // No city contains Xyz, so the list becomes empty.
        search("Xyz", 0);
        // Only Odense and Norresundby contain an e; Tilst does not.
        search("e", 2);
        ListView list = run.main.findViewById(R.id.mylist2);
        assertEquals("Odense - Denmark", list.getAdapter().getItem(0).toString());
        // Each row shows the English name and country when they are non-empty, so Norresundby
        // appears here instead of Noerresundby.
        assertEquals("Norresundby - Denmark", list.getAdapter().getItem(1).toString());
        pick(1);
        // Picking Norresundby makes its nearby city, Aalborg with id 203, the default, not the
        // searched place itself.
        assertDefaultCity("Aalborg", 203);
        assertEquals(run.main.getString(R.string.widget_city_name_update),
                ((TextView) run.main.findViewById(R.id.informationDescriptionTextView)).getText().toString());

        openFromDrawer();
        search("Odense", 1);
        pick(0);
        assertDefaultCity("Odense", 202);
        // Favourites keep every picked default city as name;country, one per line, in the order
        // picked.
        assertEquals("Aalborg;Denmark\nOdense;Denmark", prefs().getString("favoritecities", ""));
    }

    @Test
    public void withFirestoreFirstTheSearchReadsFirestore() throws Exception {
        // A server list with the fst- prefix on the host makes the search read Firestore, as the
        // missing countrycities request checked below shows.
        System.setProperty(ForecastServer.SERVER_LIST_PROPERTY, "fst-" + ForecastServer.host());
        openFromDrawer();
        search("Tilst", 1);
        pick(0);
        // Tilst's entry names Aarhus, id 201, as its nearby city.
        assertDefaultCity("Aarhus", 201);
        assertFalse(DocumentStore.answered().stream().anyMatch(r -> r.startsWith("indexstore.php countrycities")));

        // with Firestore switched off, the search asks the server instead
        SplashRun.settings().setFirestoreEnabled(false);
        // Reopening repeats the empty search, and this time it reaches the server.
        openFromDrawer();
        assertTrue(DocumentStore.answered().contains("indexstore.php countrycities WEATHER_DANEMARK 200"));
    }

    /** The device's last known network fix is in the place the geocoder names locality. */
    private static void placeDevice(String locality) {
        // The geocoder's answer depends only on locality, not on the coordinates set below.
        LocatingGeocoder.locality = locality;
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(56.19);
        here.setLongitude(10.11);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Unlike in the add-widget tests, the fix is already known before the button is tapped.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private void chooseLocatedCity(String locality) {
        TextView located = run.main.findViewById(R.id.currentLocation);
        Stand.waitFor("located city", 5000, () -> located.getVisibility() == View.VISIBLE);
        assertEquals(locality, located.getText().toString());
        // The progress bar is hidden once the located city shows.
        assertEquals(View.GONE, run.main.findViewById(R.id.location_progressbar).getVisibility());
        located.performClick();
        backOnTheDashboard();
    }

    @Test
    public void locatedCityBecomesTheDefaultCity() throws Exception {
        placeDevice("Tilst");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openFromDrawer();
        run.main.findViewById(R.id.locationbutton).performClick();
        chooseLocatedCity("Tilst");
        // The located name Tilst is kept as the default city, with Tilst's nearbycityid 201 as the
        // id. A search pick, by contrast, stores the nearby city's name.
        assertDefaultCity("Tilst", 201);
    }

    /** The user answers the permission prompt the app has just shown. */
    private void answerPrompt(int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(run.main).getLastRequestedPermission();
        // Every requested permission gets the same answer.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // On a grant, the app's permission state is updated as well, so later permission
            // checks agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // This request key routes the answer to the activity's permission callback, the same way
        // the framework delivers a real prompt's result.
        shadowOf(run.main).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, answer);
    }

    @Test
    public void afterThePermissionPromptTheLocationGoesOnOrTheButtonComesBack() throws Exception {
        placeDevice("Odense");
        openFromDrawer();
        View button = run.main.findViewById(R.id.locationbutton);
        button.performClick();
        answerPrompt(PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, run.main.findViewById(R.id.location_progressbar).getVisibility());

        // The permission is still missing, so the second tap prompts again.
        button.performClick();
        answerPrompt(PackageManager.PERMISSION_GRANTED);
        // After the grant, the last known fix in Odense is located, and since Odense is its own
        // nearby city it is saved with id 202.
        chooseLocatedCity("Odense");
        assertDefaultCity("Odense", 202);
    }
}
