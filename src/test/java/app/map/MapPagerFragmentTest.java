/*
 * Tests the seven-day forecast map end to end under Robolectric. A generated country forecast JSON
 * is put into DocumentStore, the app starts through SplashRun, and the test waits until
 * ForecastRepository holds the map data. Then it opens the map by tapping the map tile or by
 * ending the ephemeris tile's animation. Pages are the MapItemFragments found by their position
 * argument, and markers() reads each page's MapFrame children, two per city. Checks go through
 * ForecastSettings, which holds the chosen day, part of day and display mode, and through the
 * resource ids Robolectric records for drawables.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.di.ServiceLocator;
import app.di.WeatherIconMap;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;

import com.apps.mainpage.fragments.EphemerisFragment;
import com.apps.mainpage.fragments.AdditionalMapFragment;
import com.apps.mainpage.fragments.MapFrame;
import com.apps.views.WeatherMapItemView;
import com.apps.views.WidgetType;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.DocumentStore;
import standin.ForecastServer;
import testsupport.SplashRun;
import testsupport.Stand;

/**
 * The seven-day forecast map (MapPagerFragment, MapItemFragment), opened by a tap on the
 * dashboard's country map tile, with the country forecast on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPagerFragmentTest {
    /** City c (0, 1), day i: morning 10+i+c, noon 20+i+c, evening 15+i+c, night 5+i+c; at hour 11. */
    static String countryForecast(String host) {
        // Collects both cities' JSON objects, with commas between them.
        StringBuilder cities = new StringBuilder();
        for (int c = 0; c < 2; c++) {
            StringBuilder days = new StringBuilder();
            // Each city starts again from the sample day, so both cities cover the same seven
            // dates.
            Calendar cal = Stand.sampleDay();
            for (int i = 0; i < 7; i++) {
                // The fixed locale keeps the formatted date the same whatever the default locale
                // is.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(cal.getTime());
                // The date moves on only after formatting, so day i is the sample day plus i days.
                cal.add(Calendar.DATE, 1);
                // Here t = i + c, so city 1 is one degree warmer than city 0 on every day; for
                // example, on day 2 (i=1) noon is 21 for city 0 and 22 for city 1.
                int t = i + c;
                // Each day holds four entries, at hours 06, 12, 18 and 00, carrying the morning,
                // noon, evening and night temperatures; sunrise and sunset end in the city index.
                days.append(i == 0 ? "" : ",").append("{\"day\":\"DAY").append(i + 1).append("\",\"date\":\"").append(date)
                        .append("\",\"sunrise\":\"05:0").append(c).append("\",\"sunset\":\"21:4").append(c).append("\",\"cds\":[")
                        .append(cd("06", "partlycloudy", 10 + t)).append(',').append(cd("12", "clear", 20 + t)).append(',')
                        .append(cd("18", "mostlycloudy", 15 + t)).append(',').append(cd("00", "night_clear", 5 + t)).append("]}");
            }
            // The cities get ids 700 and 701; x is 0.3 for city 0 and 0.7 for city 1, and y is 0.5
            // for both.
            cities.append(c == 0 ? "" : ",").append("{\"cityid\":").append(700 + c).append(",\"name\":\"City").append(c)
                    .append("\",\"x\":\"0.").append(3 + 4 * c).append("\",\"y\":\"0.5\",\"latitude\":\"55.6\",\"longitude\":\"12.5\",")
                    .append("\"gmtlag\":1,\"data\":[").append(days).append("]}");
        }
        // Hour 11 with limits 10/15/20 puts the first day at noon, so the morning is already over;
        // resourceurl points at the given host.
        return "{\"country\":\"Danemark\",\"mapname\":\"Danemark\",\"date\":\"" + Stand.SAMPLE_DATE
                + "\",\"hour\":11,\"morninghour\":10,\"noonhour\":15,\"eveninghour\":20,\"nighthour\":23,\"maporientation\":\"TOP_LEFT\","
                + "\"alertlevel\":0,\"alertbrieftitle\":\"\",\"alertbriefdescription\":\"\",\"resourceurl\":\"http://" + host + "/api/maps/danemark.png\",\"forecasts\":[" + cities + "]}";
    }

    /**
     * Humidity is three times the temperature and speed is one more than it; for example, 20 gives
     * hm 60 and sp 21.
     */
    static String cd(String hour, String condition, int temperature) {
        return "{\"hr\":\"" + hour + "\",\"cd\":\"" + condition + "\",\"tp\":\"" + temperature
                + "\",\"hm\":\"" + (temperature * 3) + "\",\"sp\":\"" + (temperature + 1) + "\",\"dir\":\"90\",\"p\":\"1012\",\"qpf\":\"0.0\",\"sm\":\"" + condition + "\"}";
    }

    /**
     * Set when a test starts the app, then used to reach the main activity and its controller.
     */
    SplashRun run;

    @Before
    public void setUp() throws Exception {
        Stand.reset();
        Stand.loadSampleData(); // the app configuration: hour 11, limits 10/15/20
        // The forecast is stored before any test starts the app.
        DocumentStore.put("countryforecast", "WEATHER_DANEMARK", countryForecast(ForecastServer.host()));
    }

    /**
     * Searches depth-first through the child managers of added fragments and returns the first
     * fragment of the type, or null.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Fragments that are not added are not searched for children.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Starts the app and taps the country map tile once it holds the country's forecast. */
    MapPagerFragment openFromTheMapTile() throws Exception {
        run = SplashRun.toMain(null);
        ForecastRepository repo = ServiceLocator.get(ForecastRepository.class.getName());
        // The tap needs the map data already stored under "Danemark", so the test waits up to
        // 15000 for it.
        Stand.waitFor("the country map tile's forecast", 15000, () -> repo.getMapData().containsKey("Danemark"));
        AdditionalMapFragment tile = find(run.main.getSupportFragmentManager(), AdditionalMapFragment.class);
        tile.getView().performClick();
        Stand.waitFor("the forecast map", 5000, () -> run.screen() instanceof MapPagerFragment && run.screen().isResumed());
        return (MapPagerFragment) run.screen();
    }

    /**
     * Matches the position argument and also needs a view, so a page that has no view yet gives
     * null, just like a missing page.
     */
    MapItemFragment page(MapPagerFragment pager, int position) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position && f.getView() != null) {
                return (MapItemFragment) f;
            }
        }
        return null;
    }

    /** The children of the page's map frame once laid out: per city its temperature icon and its value view. */
    static List<View> markers(MapItemFragment page) {
        MapFrame frame = page.getView().findViewById(R.id.mapLayout);
        // Waits for four children, an icon and a value view for each of the two cities, because
        // they may not have been added yet.
        Stand.waitFor("the cities on the map", 5000, () -> frame.getChildCount() == 4);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            views.add(frame.getChildAt(i));
        }
        return views;
    }

    static int res(View image) {
        // Robolectric's shadow gives the resource id the drawable was made from, which is what the
        // assertions compare.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static int temperatureIcon(int temperature) {
        // Takes the expected icon from WeatherIconMap's table, so the test does not depend on
        // which drawable a temperature maps to.
        return WeatherIconMap.iconsByTemperature.get(temperature);
    }

    @Test
    public void theMapTileOpensTheCountrysCitiesForEachDayAndPartOfTheDay() throws Exception {
        MapPagerFragment pager = openFromTheMapTile();
        ForecastSettings settings = SplashRun.settings();
        MapItemFragment today = page(pager, 0);
        // hour 11: noon of the first day
        assertEquals(DayPart.NOON, settings.getDayViewValue(Day.DAY_ONE));
        List<View> cities = markers(today);
        // Child 0 is city 0's icon, at noon of day 1: 20+0+0 = 20. Child 2 is city 1's icon: 21.
        assertEquals(temperatureIcon(20), res(cities.get(0)));
        assertEquals(temperatureIcon(21), res(cities.get(2)));
        // Child 1 is city 0's value view.
        assertTrue(cities.get(1) instanceof WeatherMapItemView);

        // the evening tab: the evening temperatures, the tab framed, the pager in the evening colour
        today.getView().findViewById(R.id.mainmap_evening).performClick();
        // The click writes the new part of the day to the settings before the next line reads
        // them.
        assertEquals(DayPart.EVENING, settings.getDayViewValue(Day.DAY_ONE));
        cities = markers(today);
        // Evening on day 1 is 15+0 for city 0 and 15+1 for city 1.
        assertEquals(temperatureIcon(15), res(cities.get(0)));
        assertEquals(temperatureIcon(16), res(cities.get(2)));
        assertEquals(R.drawable.colored_rectangle_orange_stroke,
                shadowOf(today.getView().findViewById(R.id.mainmap_evening).getBackground()).getCreatedFromResId());

        // the next day: its page, its morning
        ((ViewPager) pager.getView().findViewById(R.id.mappager)).setCurrentItem(1);
        // The page for the next day may not exist yet, so the test waits until it has a view.
        Stand.waitFor("the second day's page", 5000, () -> page(pager, 1) != null);
        // Turning the page changes the selected day in the settings.
        assertEquals(Day.DAY_TWO, settings.getSelectedDay());
        cities = markers(page(pager, 1));
        // Day 2 shows its morning: 10+1+0 = 11 for city 0 and 12 for city 1.
        assertEquals(temperatureIcon(11), res(cities.get(0)));
        assertEquals(temperatureIcon(12), res(cities.get(2)));
    }

    @Test
    public void markersStandBelowTheHeaderAndReportTapsAndTheMapLetsGoOfTheSettingsWhenLeft() throws Exception {
        MapPagerFragment pager = openFromTheMapTile();
        MapItemFragment today = page(pager, 0);
        List<View> cities = markers(today);
        MapFrame frame = today.getView().findViewById(R.id.mapLayout);
        // the value view is centred on the city's place (y 0.5), moved down by the header and the map's offset
        float[] matrix = new float[9];
        // Index 5 of an Android Matrix's values is the vertical translation.
        frame.getMapMatrix().getValues(matrix);
        int header = (int) run.main.getResources().getDimension(R.dimen.echeance_header_height);
        View value = cities.get(1);
        // The expected centre is half the frame height plus the header plus the vertical offset,
        // each truncated to an int; for example, 800, 48 and 10 give 400+48+10 = 458.
        assertEquals((int) (0.5f * frame.getMeasuredHeight()) + header + (int) matrix[5], value.getTop() + value.getMeasuredHeight() / 2);
        // a tap on a marker is reported with its child index
        int[] tapped = {-1};
        // The listener stores the index it is given, so the test can see which child was tapped.
        MapFrame.MapEventListener listener = id -> tapped[0] = id;
        frame.setMapEventListener(listener);
        value.performClick();
        // The value view is child 1, so the tap reports 1.
        assertEquals(1, tapped[0]);

        // back on the dashboard, the map screen no longer listens to the settings
        run.main.onBackPressed();
        // Waits until the map is no longer the current screen.
        Stand.waitFor("dashboard", 5000, () -> !(run.screen() instanceof MapPagerFragment));
        // The settings' private viewListeners field is read by reflection, since the test has no
        // other way to see who listens.
        java.lang.reflect.Field listeners = ForecastSettings.class.getDeclaredField("viewListeners");
        listeners.setAccessible(true);
        assertFalse(((java.util.Collection<?>) listeners.get(SplashRun.settings())).contains(pager));
    }

    @Test
    public void eachDisplayModeChangesWhatTheCitiesShow() throws Exception {
        MapPagerFragment pager = openFromTheMapTile();
        ForecastSettings settings = SplashRun.settings();
        View root = pager.getView();
        MapItemFragment today = page(pager, 0);

        root.findViewById(R.id.weather_mode_wind_menu).performClick();
        assertEquals(WidgetType.WIND, settings.getDisplayMode());
        // Wind mode shows its selected icon, and the weather button goes back to its plain icon.
        assertEquals(R.drawable.windicon50_selected, res(root.findViewById(R.id.weather_mode_wind_menu)));
        assertEquals(R.drawable.weathericon50, res(root.findViewById(R.id.weather_mode_weather_menu)));
        // In wind mode, the city's value view shows a transparent image.
        assertEquals(R.drawable.transparentimage, res(markers(today).get(1)));

        root.findViewById(R.id.weather_mode_pop_menu).performClick();
        assertEquals(WidgetType.POP, settings.getDisplayMode());
        assertEquals(R.drawable.popicon45_selected, res(root.findViewById(R.id.weather_mode_pop_menu)));
        // Keeps the pop-mode image to compare with the weather-mode image at the end.
        int pop = res(markers(today).get(1));

        root.findViewById(R.id.weather_mode_ephemeris_menu).performClick();
        assertEquals(WidgetType.EPHEMERIS, settings.getDisplayMode());
        assertEquals(R.drawable.sunsetriseback3, res(markers(today).get(1)));

        root.findViewById(R.id.weather_mode_weather_menu).performClick();
        assertEquals(WidgetType.WEATHER_CONDITION, settings.getDisplayMode());
        int weather = res(markers(today).get(1));
        // The weather image differs from the pop image, and neither the pop nor the weather mode
        // leaves behind the wind or ephemeris image.
        assertTrue(pop != weather && pop != R.drawable.transparentimage && weather != R.drawable.sunsetriseback3);
    }

    @Test
    public void partsOfTheDayAlreadyOverAreGreyedAndCannotBeChosen() throws Exception {
        MapPagerFragment pager = openFromTheMapTile();
        ForecastSettings settings = SplashRun.settings();
        MapItemFragment today = page(pager, 0);
        int grey = run.main.getResources().getColor(R.color.secondary_text_disabled_material_light);
        int white = run.main.getResources().getColor(R.color.white);
        View root = today.getView();
        // hour 11 of the map data: the morning is over, noon is not
        assertEquals(grey, ((TextView) root.findViewById(R.id.mainmap_morning)).getCurrentTextColor());
        // The mainmap_day tab is noon, which is still open, so it is white.
        assertEquals(white, ((TextView) root.findViewById(R.id.mainmap_day)).getCurrentTextColor());
        root.findViewById(R.id.mainmap_morning).performClick();
        // A tap on the greyed morning tab is ignored, and the part of the day stays NOON.
        assertEquals(DayPart.NOON, settings.getDayViewValue(Day.DAY_ONE));

        // the last day has no night
        ViewPager days = pager.getView().findViewById(R.id.mappager);
        // The pages run from 0 to 6, so 6 is the seventh day.
        days.setCurrentItem(6);
        Stand.waitFor("the last day's page", 5000, () -> page(pager, 6) != null);
        View last = page(pager, 6).getView();
        assertEquals(white, ((TextView) last.findViewById(R.id.mainmap_morning)).getCurrentTextColor());
        // On the seventh day the morning is open and the night is greyed.
        assertEquals(grey, ((TextView) last.findViewById(R.id.mainmap_night)).getCurrentTextColor());
        last.findViewById(R.id.mainmap_night).performClick();
        // The tap on the greyed night is ignored, so the day keeps its part, MORNING.
        assertEquals(DayPart.MORNING, settings.getDayViewValue(Day.DAY_SEVEN));
        last.findViewById(R.id.mainmap_evening).performClick();
        assertEquals(DayPart.EVENING, settings.getDayViewValue(Day.DAY_SEVEN));
        // Choosing a part of the day leaves the page in place.
        assertNotNull(page(pager, 6));
    }

    @Test
    public void withoutACountryTheHomeMapShowsEveryCityWithAMapPosition() throws Exception {
        run = SplashRun.toMain(null);
        ForecastRepository repo = ServiceLocator.get(ForecastRepository.class.getName());
        Stand.waitFor("the country map tile's forecast", 15000, () -> repo.getMapData().containsKey("Danemark"));
        // the ephemeris tile (below the screen's edge, where its tap animation never runs) opens
        // the forecast map without a country when its tap animation ends
        find(run.main.getSupportFragmentManager(), EphemerisFragment.class).onAnimationEnd(null);
        Stand.waitFor("the forecast map", 5000, () -> run.screen() instanceof MapPagerFragment && run.screen().isResumed());
        MapItemFragment today = page((MapPagerFragment) run.screen(), 0);
        // With no country, the page shows the generic map drawable.
        assertEquals(R.drawable.map, res(today.getView().findViewById(R.id.mapViewHolder)));
        int ready = 0;
        // Counts the cities whose isReady() is true, since those are the ones placed on the home
        // map.
        for (app.weather.MapPlace place : repo.getCities()) {
            ready += place.isReady() ? 1 : 0;
        }
        assertTrue(ready >= 2);
        MapFrame frame = today.getView().findViewById(R.id.mapLayout);
        int expected = 2 * ready;
        // There are two views per ready city, so the frame must reach 2 × ready children.
        Stand.waitFor("the cities on the map", 5000, () -> frame.getChildCount() == expected);
    }
}
