/*
 * Starts the city selection activity on top of a reached main activity, with a sample city list
 * stored. It checks that the dialog's search filters that list, and that picking an entry updates
 * the settings, the preferences and the favourites and then finishes the activity. The search
 * helper types a name, presses the search button and waits until the result list holds the
 * expected count.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.seltevex.weather.danemark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.DocumentStore;
import testsupport.SplashRun;
import testsupport.Stand;

/** The city dialog (started as WeekdayView starts it) makes the city current and a favourite. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    /**
     * Waits up to five seconds for the adapter count to equal the expected number; otherwise the
     * wait fails with the count and name in its message.
     */
    private static void search(Dialog dialog, String name, int count) {
        ((EditText) dialog.findViewById(R.id.citynameedittext)).setText(name);
        dialog.findViewById(R.id.searchbutton).performClick();
        ListView list = dialog.findViewById(R.id.mylist2);
        Stand.waitFor(count + " cities for " + name, 5000, () -> list.getAdapter().getCount() == count);
    }

    @Test
    public void chosenCityBecomesTheCurrentCityAndAFavourite() throws Exception {
        Stand.reset();
        Stand.loadSampleData();
        // The city list stored under this key and country comes from SelectCityFragmentTest, so
        // the counts and names below depend on it.
        DocumentStore.put("countrycities", "WEATHER_DANEMARK", app.citysearch.SelectCityFragmentTest.CITIES);
        SplashRun run = SplashRun.toMain(null);
        Activity activity = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(run.main, SelectCityActivity.class)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // A name matching nothing must empty the list. "e" is then expected to match two cities,
        // shown as name and country.
        search(dialog, "Xyz", 0);
        search(dialog, "e", 2);
        ListView list = dialog.findViewById(R.id.mylist2);
        assertEquals("Norresundby - Denmark", list.getAdapter().getItem(1).toString());
        // Clicking position 1 picks that second entry.
        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals("Norresundby", SplashRun.settings().getDefaultCity());
        // The choice is expected both in the settings object and under the preference keys. The
        // favourites string joins the name and a number with a semicolon.
        assertEquals(203, SplashRun.settings().getCityId());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Norresundby", prefs.getString("danemarkdisplayedfavoriscity", ""));
        assertEquals(203, prefs.getInt("danemarkweathercityid", 0));
        assertEquals("Norresundby;9400", prefs.getString("favoritecities", ""));
    }
}
