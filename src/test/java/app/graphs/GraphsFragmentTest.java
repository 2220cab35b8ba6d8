/*
 * Starts the app with sample data through SplashRun and opens the graphs screen from the
 * navigation drawer. It then reads the WidgetFragment tiles shown in the main window as "type
 * cityId" strings. There must be the high/low temperature, hourly and humidity tiles, each once
 * and each for the favourite city. A pause and resume of the main activity must rebuild these
 * three tiles and not add more.
 */
package app.graphs;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.apps.mainpage.WidgetFragment;
import com.google.android.material.navigation.NavigationView;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testsupport.SplashRun;
import testsupport.Stand;

/** The graphs screen (drawer "graphs") shows three tiles of the favourite city. */
@RunWith(RobolectricTestRunner.class)
public class GraphsFragmentTest {
    private SplashRun run;

    @Before
    public void setUp() throws Exception {
        // The state is reset and the sample data loaded before the app starts, so it starts on
        // that configuration.
        Stand.reset();
        Stand.loadSampleData();
        run = SplashRun.toMain(null);
    }

    private List<String> tiles() {
        List<String> types = new ArrayList<>();
        for (Fragment f : run.main.getSupportFragmentManager().getFragments()) {
            // A tile counts only if it is added and its view hangs under the main window's decor
            // view; detached fragments and fragments in other windows are skipped.
            if (f instanceof WidgetFragment && f.isAdded() && f.getView() != null
                    && f.getView().getRootView() == run.main.getWindow().getDecorView()) {
                types.add(f.getArguments().getString("KEY_WIDGET_TYPE") + " " + f.getArguments().getInt("KEY_CITY_ID"));
            }
        }
        return types;
    }

    @Test
    public void showsTheHighLowHourlyAndHumidityTilesOfTheFavouriteCityOnceEach() {
        NavigationView nav = run.main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.drawer_graphs, 0);
        // Waits up to 5000 for the graphs screen to be both current and resumed before reading the
        // tiles.
        Stand.waitFor("graphs", 5000, () -> run.screen() instanceof GraphsFragment && run.screen().isResumed());
        int city = SplashRun.settings().getCityId();
        // List equality depends on order, so the tiles must appear in exactly this order.
        List<String> expected = List.of("highlowtemperature " + city, "hourlycity " + city, "humiditycity " + city);
        Stand.waitFor("three tiles", 5000, () -> tiles().equals(expected));

        run.mainController.pause().resume(); // tiles are rebuilt, not added again
        ViewGroup board = run.screen().getView().findViewById(R.id.vgv);
        // The board holds exactly three children after the resume.
        assertEquals(3, board.getChildCount());
        Stand.waitFor("the same three tiles", 5000, () -> tiles().equals(expected));
    }
}
