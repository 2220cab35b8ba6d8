/*
 * Drives the main activity reached through SplashRun and checks its shell: drawer navigation and
 * back, the toolbar colour for the configured period, the text-size dialog, the information
 * banner's timed removal and the toolbar search. Each setUp first resets the shared Stand state
 * and loads sample data, then starts a run. The tests observe the UI through that run's main
 * activity and its screen() lookup over the content frame. Waits go through Stand.waitFor with a
 * time limit, and timed behaviour is moved forward with Stand.advance rather than by sleeping.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.apps.mainpage.MainPageFragment;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.citysearch.SelectCityFragment;
import app.settings.SettingsFragment;
import app.weather.MessageType;
import testsupport.SplashRun;
import testsupport.Stand;

/** MainActivity's shell: drawer, back, toolbar colour, text size, info banner, toolbar search. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private SplashRun run;

    /**
     * Stand.reset runs first so the sample data and the splash run below start from a cleared
     * state in every test.
     */
    @Before
    public void setUp() throws Exception {
        Stand.reset();
        Stand.loadSampleData();
        run = SplashRun.toMain(null);
    }

    /**
     * Fires a drawer entry by id through the navigation view's menu, as a tap would. It then
     * blocks for up to five seconds until a screen sits in the content frame and is resumed, so
     * callers can check that screen's fragment type straight away.
     */
    private void drawer(int id) {
        NavigationView nav = run.main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        Stand.waitFor("screen", 5000, () -> run.screen() != null && run.screen().isResumed());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndBackReturnsToTheDashboardColouredByThePeriod() {
        drawer(R.id.drawer_about);
        assertTrue(run.screen() instanceof PrivacyFragment);
        drawer(R.id.drawer_options_city);
        assertTrue(run.screen() instanceof SelectCityFragment);
        drawer(R.id.drawer_options_general);
        assertTrue(run.screen() instanceof SettingsFragment);
        // the sample city's seven days fill the text forecast's four days
        drawer(R.id.drawer_weather_forecast_text);
        // Waiting for the fourth day's view to contain the high temperature label shows the
        // forecast screen was filled from the loaded data, not merely created.
        Stand.waitFor("the text forecast", 5000, () -> run.main.findViewById(R.id.day4day) != null
                && ((TextView) run.main.findViewById(R.id.day4day)).getText().toString().contains("High temperature"));

        // A single back from the text forecast is expected to land on the dashboard, not on the
        // drawer screen opened before it.
        run.main.onBackPressed();
        Stand.waitFor("dashboard", 5000, () -> run.screen() instanceof MainPageFragment);
        // the configuration's hour 11 with morning limit 10 and noon limit 15: the afternoon colour
        Toolbar toolbar = run.main.findViewById(R.id.toolbar);
        // Compares the toolbar's solid background colour with the resource colour; the cast
        // expects the background to be a ColorDrawable.
        assertEquals(run.main.getResources().getColor(R.color.period_afternoon),
                ((ColorDrawable) toolbar.getBackground()).getColor());
        // The add-widget menu item is expected to be visible once the dashboard is back.
        assertTrue(toolbar.getMenu().findItem(R.id.addwidgetmenu).isVisible());
    }

    @Test
    public void textSizeDialogShowsAndStoresTheSize() {
        // Opening the menu item shows an alert dialog, and its seek bar is read from the latest
        // dialog Robolectric recorded.
        shadowOf(run.main).clickMenuItem(R.id.change_text_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = dialog.findViewById(R.id.seekBar1);
        assertEquals(16, bar.getProgress()); // the stored size (default 16)

        // Moving the bar is expected to store the value at once under the preference key, with no
        // confirm step.
        bar.setProgress(24);
        assertEquals(24, PreferenceManager.getDefaultSharedPreferences(run.main).getInt("moobilesoftarticlefontsize", 0));
        // A value below 10 is expected to be raised to 10, both on the bar and in the stored
        // preference, so 10 is the smallest size kept.
        bar.setProgress(4);
        assertEquals(10, bar.getProgress());
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(run.main).getInt("moobilesoftarticlefontsize", 0));
    }

    @Test
    public void infoBannerShowsThenGoesAfterFourSeconds() {
        // The banner becomes currentFragment, and the wait requires it to be resumed before its
        // views are read.
        run.main.showMessage("Tiles", "Tile added", MessageType.INFORMATION);
        Stand.waitFor("banner", 5000, () -> run.main.currentFragment != null && run.main.currentFragment.isResumed());
        Fragment banner = run.main.currentFragment;
        assertEquals("Tiles", ((TextView) banner.getView().findViewById(R.id.informationTitleTextView)).getText().toString());
        assertEquals("Tile added", ((TextView) banner.getView().findViewById(R.id.informationDescriptionTextView)).getText().toString());

        // Four simulated seconds after it is shown, no fragment is expected under the banner's
        // tag.
        Stand.advance(4000);
        assertNull(run.main.getSupportFragmentManager().findFragmentByTag("trytyty"));

        // a second message within the four seconds takes the first one's place, then goes too
        run.main.showMessage("Tiles", "Tile added", MessageType.INFORMATION);
        Stand.advance(2000);
        run.main.showMessage("Tiles", "Tile deleted", MessageType.INFORMATION);
        Stand.advance(2000);
        // Timeline: first message at 0 s, second at 2 s, this check at 4 s. Exactly one added
        // banner here means the second replaced the first rather than stacking on it.
        assertEquals(1, run.main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InformationMessageFragment && f.isAdded()).count());
        // At 6 s, four seconds after the second message, that banner is expected to be gone as
        // well.
        Stand.advance(2000);
        assertNull(run.main.getSupportFragmentManager().findFragmentByTag("trytyty"));
    }

    @Test
    public void toolbarSearchOpensTheCitySearchWithTheQuery() {
        Toolbar toolbar = run.main.findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_search);
        // The search view only exists once the action item is expanded; passing true submits the
        // query.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("Aarhus", true);
        Stand.waitFor("city search", 5000, () -> run.screen() instanceof SelectCityFragment);

        // The typed query is expected to reach the city search screen as its search argument.
        assertEquals("Aarhus", run.screen().getArguments().getString("search"));
    }
}
