/*
 * Walks through MainActivity's tile flows: adding a tile from AddWidgetActivity, editing it
 * through UpdateWidgetActivity, and deleting it from the tile's popup menu. Each tile is saved in
 * the default SharedPreferences as Gson JSON under "widget<n>", with the count kept under
 * "widgetnumber". The dashboard is checked through WidgetFragment arguments. A change is followed
 * by a banner in InformationMessageFragment. The helpers must be called in order: follow pauses
 * MainActivity before starting the next screen, and backToDashboard resumes it once that screen
 * has finished. City and region choices come from the documents stored in setUp.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetFragment;
import com.google.gson.Gson;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.citysearch.CitySearchFragment;
import app.citysearch.RegionSelectFragment;
import app.citysearch.SelectCityFragment;
import standin.DocumentStore;
import testsupport.SplashRun;
import testsupport.Stand;

/** Add a tile from the picker, see it on the dashboard, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class AddWidgetFlowTest {
    /**
     * Two Danish cities for the city search: Aarhus with id 101 and Odense with id 102.
     */
    private static final String CITIES = "[{\"nearby\":\"Aarhus\",\"nearbycityid\":101,\"name\":\"Aarhus\",\"name_EN\":\"\","
            + "\"countryname\":\"Danemark\",\"countryname_EN\":\"\",\"postal_code\":\"8000\"},"
            + "{\"nearby\":\"Odense\",\"nearbycityid\":102,\"name\":\"Odense\",\"name_EN\":\"\","
            + "\"countryname\":\"Danemark\",\"countryname_EN\":\"\",\"postal_code\":\"5000\"}]";
    /**
     * One group (Europe) holding one region, Sweden, with country code SE.
     */
    private static final String REGIONS = "{\"maps\":[{\"continent\":\"Europe\",\"list\":[{\"id\":\"7\",\"name\":\"Sweden\","
            + "\"country\":\"SE\",\"icon\":\"\",\"displayedname\":\"Sverige\"}]}]}";

    private SplashRun run;
    /**
     * Controller of the MainActivity that SplashRun started, used to pause and resume it around
     * the tile screens.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Stand.reset();
        Stand.loadSampleData();
        // Each test starts from the sample data plus this city list and region list, on a freshly
        // started main screen.
        DocumentStore.put("countrycities", "WEATHER_DANEMARK", CITIES);
        DocumentStore.put("maps.php", "", REGIONS);
        run = SplashRun.toMain(null);
        main = run.mainController;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private WidgetConfig saved(int n) {
        // Gson returns null for an empty string, so a missing "widget<n>" key gives null. The
        // delete test relies on this.
        return new Gson().fromJson(prefs().getString("widget" + n, ""), WidgetConfig.class);
    }

    /** Starts the activity MainActivity has just asked for, with MainActivity paused under it. */
    private <T extends Activity> T follow(Class<T> type) {
        // Takes the next Intent that was asked for and fails if it targets a different activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // MainActivity is paused while the tile screen runs, and backToDashboard resumes it.
        main.pause();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits until the new activity has a resumed fragment in content_frame.
        Stand.waitFor("first screen", 5000, () -> screen(activity) != null && screen(activity).isResumed());
        return activity;
    }

    private static Fragment screen(Activity activity) {
        // content_frame holds the activity's current screen.
        return ((androidx.appcompat.app.AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private Activity openPicker() {
        // Taps the add-tile menu item. The picker must open on SelectWidgetFragment with the app
        // name as title and the up button shown.
        shadowOf(run.main).clickMenuItem(R.id.addwidgetmenu);
        Activity add = follow(AddWidgetActivity.class);
        assertTrue(screen(add) instanceof SelectWidgetFragment);
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) add).getSupportActionBar();
        assertEquals(add.getString(R.string.app_name), bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        return add;
    }

    /** Searches "name" in the city search and picks the first city found. */
    private void pickCity(Activity activity, String name) {
        ((EditText) activity.findViewById(R.id.citynameedittext)).setText(name);
        activity.findViewById(R.id.searchbutton).performClick();
        ListView list = activity.findViewById(R.id.mylist2);
        // Search results arrive asynchronously, so this waits until the first row's text starts
        // with the searched name before tapping row 0.
        Stand.waitFor("cities", 5000, () -> list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0).toString().startsWith(name));
        list.performItemClick(null, 0, 0);
    }

    /** Back on the dashboard once the tile screen has closed; returns the tile of widget<n>. */
    private WidgetFragment backToDashboard(Activity closed, int n) {
        // The tile screen must have finished itself after the choice. Resuming MainActivity lets
        // the dashboard rebuild its tiles.
        assertTrue(closed.isFinishing());
        main.resume();
        Stand.waitFor("tiles", 5000, () -> tile(n) != null);
        return tile(n);
    }

    private WidgetFragment tile(int n) {
        for (Fragment f : run.main.getSupportFragmentManager().getFragments()) {
            // Matches the tile by KEY_WIDGET_ID. For any number other than 0, fragments flagged
            // KEY_WIDGET_IS_DEFAULT are skipped, so tile(1) finds only an added tile. Widget 0 is
            // the default map.
            if (f instanceof WidgetFragment && f.isAdded() && f.getArguments().getInt("KEY_WIDGET_ID") == n
                    && (n == 0 || !f.getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT"))) {
                return (WidgetFragment) f;
            }
        }
        return null;
    }

    /** Taps the tile's edit button, then the menu item. */
    private static void menu(WidgetFragment tile, int item) {
        // The popup menu is used only after the edit button is clicked. The item must be visible
        // before its action is run.
        tile.getView().findViewById(R.id.editbutton).performClick();
        assertTrue(tile.getPopupMenu().getMenu().findItem(item).isVisible());
        tile.getPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    private void banner(int message) {
        // Waits until MainActivity's current fragment is the message screen, then compares its
        // description with the given string.
        Stand.waitFor("banner", 5000, () -> run.main.currentFragment instanceof InformationMessageFragment);
        assertEquals(run.main.getString(message), ((android.widget.TextView) run.main.currentFragment.getView()
                .findViewById(R.id.informationDescriptionTextView)).getText().toString());
    }

    private static long technicalMapsAnswers() {
        // Counts answered requests to technicalmaps.php for Danemark whose answer was 404.
        return DocumentStore.answered().stream()
                .filter(r -> r.startsWith("infos/technicalmaps.php") && r.endsWith(" Danemark 404")).count();
    }

    @Test
    public void satelliteAndRadarPreviewsShowOnceTheTechnicalMapsAnswer() {
        // A baseline count, because answers from before the picker opens are also recorded.
        long before = technicalMapsAnswers();
        Activity add = openPicker();
        // Opening the picker with no technical maps stored makes exactly two such requests that
        // both get 404. After a short wait, both previews stay GONE.
        Stand.waitFor("no technical maps", 5000, () -> technicalMapsAnswers() == before + 2);
        Stand.advance(500);
        assertEquals(View.GONE, add.findViewById(R.id.addradarwidgetimage).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.addsatelitewidgetimage).getVisibility());
        // The first picker is closed and MainActivity resumed, so the second openPicker starts
        // from the same state.
        add.finish();
        main.resume();

        String pictures = "http://" + standin.ForecastServer.host() + "/api/";
        // With both picture URLs stored, the next picker must show both previews.
        DocumentStore.put("infos/technicalmaps.php", "Danemark",
                "[{\"sattelite\":\"" + pictures + "sat.png\",\"radar\":\"" + pictures + "radar.png\"}]");
        Activity again = openPicker();
        Stand.waitFor("previews", 5000, () -> again.findViewById(R.id.addradarwidgetimage).getVisibility() == View.VISIBLE
                && again.findViewById(R.id.addsatelitewidgetimage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sevenDaysTileIsAddedForTheSearchedCityAndShownOnTheDashboard() {
        Activity add = openPicker();
        add.findViewById(R.id.seven_days_widget).performClick();
        Stand.waitFor("city search", 5000, () -> screen(add) instanceof CitySearchFragment && screen(add).isResumed());
        pickCity(add, "Aarhus");

        // The first added tile gets number 1 and position 1, is typed cityimage, and belongs to
        // Aarhus (101).
        assertEquals(1, prefs().getInt("widgetnumber", 0));
        WidgetConfig tile = saved(1);
        assertEquals("cityimage", tile.getType());
        assertEquals(101, tile.getCityId());
        assertEquals(1, tile.getPosition());
        banner(R.string.widget_added);
        WidgetFragment shown = backToDashboard(add, 1);
        assertEquals("cityimage", shown.getArguments().getString("KEY_WIDGET_TYPE"));
        assertEquals(101, shown.getArguments().getInt("KEY_CITY_ID"));
    }

    @Test
    public void satelliteAndRadarTilesAreAddedAtOnceEachUnderTheNextNumber() {
        Activity add = openPicker();
        // Satellite and radar tiles are saved right away, with no city search, so the picker
        // closes at once.
        add.findViewById(R.id.satelite_image_widget).performClick();
        backToDashboard(add, 1);
        add = openPicker();
        add.findViewById(R.id.radar_image_widget).performClick();
        WidgetFragment radar = backToDashboard(add, 2);

        // The second tile takes the next number, 2, and position 2. Tile 1 stays on the dashboard.
        assertEquals(2, prefs().getInt("widgetnumber", 0));
        assertEquals("sateliteimage", saved(1).getType());
        assertEquals(run.main.getString(R.string.add_satelite_widget_string), saved(1).getLocalityName());
        assertEquals("radarimage", saved(2).getType());
        assertEquals(2, saved(2).getPosition());
        assertEquals("radarimage", radar.getArguments().getString("KEY_WIDGET_TYPE"));
        assertNotNull(tile(1));
    }

    @Test
    public void additionalMapIsAddedForTheChosenCountryAndThenNoLongerOffered() {
        Activity add = openPicker();
        assertEquals(View.VISIBLE, add.findViewById(R.id.additional_map_widget).getVisibility());
        add.findViewById(R.id.additional_map_widget).performClick();
        Stand.waitFor("regions", 5000, () -> screen(add) instanceof RegionSelectFragment
                && ((ExpandableListView) add.findViewById(R.id.mylist2)).getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListView regions = add.findViewById(R.id.mylist2);
        regions.expandGroup(0);
        // After group 0 is expanded, flat position 0 is the Europe header and position 1 is its
        // first region, Sweden.
        regions.performItemClick(null, 1, 0);

        WidgetConfig map = saved(1);
        assertEquals("mapadditional", map.getType());
        assertEquals("SE", map.getExtras().get("country"));
        backToDashboard(add, 1);
        // the default map (widget0) does not count; the added one does
        assertEquals(View.GONE, openPicker().findViewById(R.id.additional_map_widget).getVisibility());
    }

    @Test
    public void withNoRegionsListTheRegionChoiceStaysEmptyAndTheAppGoesOn() throws Exception {
        // Clears every stored document and reloads only the sample data, so the region list
        // request is answered with 404.
        DocumentStore.clear();
        Stand.loadSampleData(); // no regions list (maps.php)
        Activity add = openPicker();
        add.findViewById(R.id.additional_map_widget).performClick();
        Stand.waitFor("the regions' 404", 5000, () -> screen(add) instanceof RegionSelectFragment
                && DocumentStore.answered().stream().anyMatch(r -> r.startsWith("maps.php") && r.endsWith(" 404")));
        Stand.advance(500);

        // With no region list, the adapter has no groups and the region screen stays resumed.
        assertEquals(0, ((ExpandableListView) add.findViewById(R.id.mylist2)).getExpandableListAdapter().getGroupCount());
        assertTrue(screen(add).isResumed());
    }

    @Test
    public void editingAnAddedTileKeepsItsPlaceAndChangesItsCity() {
        Activity add = openPicker();
        add.findViewById(R.id.one_day_widget).performClick();
        Stand.waitFor("city search", 5000, () -> screen(add) instanceof CitySearchFragment && screen(add).isResumed());
        pickCity(add, "Aarhus");
        WidgetFragment tile = backToDashboard(add, 1);

        menu(tile, R.id.update);
        Activity update = follow(UpdateWidgetActivity.class);
        assertTrue(screen(update) instanceof CitySearchFragment);
        pickCity(update, "Odense");

        // Editing keeps tile 1 in its place: the count stays 1, the type stays cityoneday, and
        // only the city changes to Odense (102).
        assertEquals(1, prefs().getInt("widgetnumber", 0));
        assertEquals("cityoneday", saved(1).getType());
        assertEquals(102, saved(1).getCityId());
        banner(R.string.widget_city_name_update);
        assertEquals(102, backToDashboard(update, 1).getArguments().getInt("KEY_CITY_ID"));
    }

    @Test
    public void updatingTheMapOrADefaultTileOpensTheRegionOrTheDefaultCityChoice() {
        // Widget 0 is the default map. Its update opens region selection instead of the city
        // search.
        WidgetFragment map = tile(0);
        assertNotNull(map);
        menu(map, R.id.update);
        Activity update = follow(UpdateWidgetActivity.class);
        assertTrue(screen(update) instanceof RegionSelectFragment);
        Stand.waitFor("regions", 5000, () -> ((ExpandableListView) update.findViewById(R.id.mylist2)).getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListView regions = update.findViewById(R.id.mylist2);
        regions.expandGroup(0);
        regions.performItemClick(null, 1, 0);
        assertEquals("SE", saved(0).getExtras().get("country"));
        assertEquals("Sweden", saved(0).getLocalityName());
        // Updating the default map rewrites widget0's country and name but does not raise the tile
        // count.
        assertEquals(0, prefs().getInt("widgetnumber", 0));
        backToDashboard(update, 0);

        for (Fragment f : run.main.getSupportFragmentManager().getFragments()) {
            // The default city tile is found by its type, since no tile has been added at this
            // point.
            if (f instanceof WidgetFragment && "cityimage".equals(f.getArguments().getString("KEY_WIDGET_TYPE"))) {
                menu((WidgetFragment) f, R.id.update);
                break;
            }
        }
        Activity city = follow(UpdateWidgetActivity.class);
        assertTrue(screen(city) instanceof SelectCityFragment);
        pickCity(city, "Odense");
        // Picking a city here changes the settings' default city rather than any saved tile, and
        // the screen closes.
        assertEquals(102, SplashRun.settings().getCityId());
        assertTrue(city.isFinishing());
    }

    @Test
    public void deletingATileRemovesItAndSaysSo() {
        Activity add = openPicker();
        add.findViewById(R.id.satelite_image_widget).performClick();
        WidgetFragment tile = backToDashboard(add, 1);
        Stand.advance(4000); // the "added" message has gone

        menu(tile, R.id.delete);
        // Deleting removes the "widget1" key, so saved(1) returns null.
        assertNull(saved(1));
        banner(R.string.widget_deleted);
        Stand.waitFor("tile gone", 5000, () -> tile(1) == null && tile(0) != null);
        // After the tile leaves the dashboard, "widgetnumber" still reads 1.
        assertEquals(1, prefs().getInt("widgetnumber", 0));
    }
}
