/*
 * Robolectric tests that start the app through to its dashboard with a favourite city saved in the
 * default shared preferences, then read what the forecast tiles display. The builders daily,
 * hourly, cd and forecasts produce forecast JSON with temperatures that follow a fixed pattern.
 * putCity stores that JSON under three document names for one city, and each test finds tiles on
 * the activity's fragment manager after polling with Stand.waitFor. setUp must run before every
 * test, because it resets Stand, loads the sample configuration and writes the city id and name
 * the dashboard reads. Some tests stop ForecastServer or overwrite a document with "{}" to reach
 * the Firestore path or an empty answer, and DocumentStore.answered() shows which requests the
 * server served.
 */
package com.apps.mainpage.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.MainPageFragment;
import com.apps.mainpage.TableauDeBordView;
import com.apps.mainpage.TileWidgetView;
import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.google.gson.Gson;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
 * The dashboard (MainPageFragment) and its forecast tiles, started as the user starts the app, with
 * the favourite city's documents on the server stand-in (or only in Firestore).
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Favourite city id, which is also the document key; cityRequests counts answered lines that
     * contain it between spaces.
     */
    static final int CITY = 4242;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Reset comes before loading so that documents and answered requests left by an earlier
        // test cannot satisfy this test's checks.
        Stand.reset();
        Stand.loadSampleData(); // the app configuration: hour 11, limits 10/15/20, Firestore allowed
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so both values are stored before SplashRun starts the app
        // and the dashboard reads them.
        prefs.edit().putInt("danemarkweathercityid", CITY).putString("danemarkdisplayedfavoriscity", "Testville").commit();
    }

    /** Seven days from the sample date (the date the tiles look up): morning 10+i, noon 20+i, evening 15+i, night 5+i. */
    static String daily(int city) {
        // Day i (0 to 6) gets four cells: 06 partlycloudy 10+i, 12 clear 20+i, 18 mostlycloudy
        // 15+i, 00 night_clear 5+i, with hm i. For example, i = 2 gives 12, 22, 17 and 7 degrees
        // with hm 2 and p 52.
        StringBuilder days = new StringBuilder();
        // The date is formatted before c.add, so day one carries the sample day itself and the
        // tiles that look up that day find it.
        Calendar c = Stand.sampleDay();
        for (int i = 0; i < 7; i++) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(c.getTime());
            c.add(Calendar.DATE, 1);
            // A comma goes only before entries after the first, which keeps the days array valid
            // JSON.
            days.append(i == 0 ? "" : ",").append("{\"day\":\"DAY").append(i + 1).append("\",\"date\":\"").append(date)
                    .append("\",\"sunrise\":\"05:12\",\"sunset\":\"21:47\",\"cds\":[")
                    .append(cd("06", "partlycloudy", 10 + i, i)).append(',').append(cd("12", "clear", 20 + i, i)).append(',')
                    .append(cd("18", "mostlycloudy", 15 + i, i)).append(',').append(cd("00", "night_clear", 5 + i, i)).append("]}");
        }
        return forecasts(city, days.toString());
    }

    /** Eight hours from 18 h, night from 22 h. */
    static String hourly(int city) {
        // Eight cells with temperatures 19 - i, so 19 at 18 h down to 12 at 01 h, all with hm 0.
        StringBuilder cds = new StringBuilder();
        String[] hours = {"18", "19", "20", "21", "22", "23", "00", "01"};
        for (int i = 0; i < hours.length; i++) {
            // Indices 0 to 3 (18 h to 21 h) are clear and indices 4 to 7 are night_clear, so night
            // starts at 22 h.
            cds.append(i == 0 ? "" : ",").append(cd(hours[i], i < 4 ? "clear" : "night_clear", 19 - i, 0));
        }
        // One day with a literal date string rather than Stand.sampleDay(). The hourly tile then
        // lists these eight cells plus its sunrise and sunset items, ten in all.
        return forecasts(city, "{\"day\":\"DAY1\",\"date\":\"2024-06-01\",\"sunrise\":\"05:12\",\"sunset\":\"21:47\",\"cds\":[" + cds + "]}");
    }

    /**
     * Every value is a quoted string. p is 50 + hm, the condition name is repeated as sm, and wind
     * speed, direction and qpf are the same for every cell.
     */
    private static String cd(String hr, String cd, int tp, int hm) {
        return "{\"hr\":\"" + hr + "\",\"cd\":\"" + cd + "\",\"tp\":\"" + tp + "\",\"hm\":\"" + hm
                + "\",\"sp\":\"15\",\"dir\":\"250\",\"p\":\"" + (50 + hm) + "\",\"qpf\":\"0.2\",\"sm\":\"" + cd + "\"}";
    }

    private static String forecasts(int city, String data) {
        // A single-forecast envelope for the given city id named Testville, with gmtlag 1 and the
        // caller's day objects as its data array.
        return "{\"forecasts\":[{\"cityid\":" + city + ",\"name\":\"Testville\",\"x\":\"0.5\",\"y\":\"0.5\",\"latitude\":\"55.68\","
                + "\"longitude\":\"12.57\",\"gmtlag\":1,\"data\":[" + data + "]}]}";
    }

    static void putCity(int city) {
        // The daily JSON goes under both cityforecast and weatherdata.php, and the hourly JSON
        // under cityhourlyforecast, each keyed by the city id as a string.
        DocumentStore.put("cityforecast", String.valueOf(city), daily(city));
        DocumentStore.put("cityhourlyforecast", String.valueOf(city), hourly(city));
        DocumentStore.put("weatherdata.php", String.valueOf(city), daily(city));
    }

    /**
     * Searches only the activity's top-level fragments. Fragments without a view are skipped, so
     * text() and findViewById on a returned tile can dereference getView().
     */
    static <T extends Fragment> List<T> tiles(SplashRun run, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : run.main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    static String text(Fragment tile, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) tile.getView().findViewById(id)).getText().toString();
    }

    static int imageRes(Fragment tile, int id) {
        // Robolectric's shadow reports the resource id the drawable was created from, which the
        // tests compare with R.drawable constants.
        return shadowOf(((ImageView) tile.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static TableauDeBordView board(SplashRun run) {
        // The board is the view with id vgv inside whatever screen is current, so it is only found
        // while the dashboard is showing.
        return run.screen().getView().findViewById(R.id.vgv);
    }

    static void waitForTiles(SplashRun run) {
        // Passes only once the one-day tile has a day temperature, the hourly adapter holds 10
        // items and the ephemeris tile has a sunrise time. The isEmpty checks short-circuit before
        // each get(0).
        Stand.waitFor("the filled tiles", 15000, () -> {
            List<CityOneDayFragment> oneDay = tiles(run, CityOneDayFragment.class);
            List<HourlyForecastFragment> hourly = tiles(run, HourlyForecastFragment.class);
            List<EphemerisFragment> eph = tiles(run, EphemerisFragment.class);
            return !oneDay.isEmpty() && !text(oneDay.get(0), R.id.daytemperature).isEmpty()
                    && !hourly.isEmpty() && ((RecyclerView) hourly.get(0).getView().findViewById(R.id.hourlyRv)).getAdapter().getItemCount() == 10
                    && !eph.isEmpty() && !text(eph.get(0), R.id.sun_begin_time).isEmpty();
        });
    }

    @Test
    public void theDefaultTilesOfTheFavouriteCityAreFilledFromTheServer() throws Exception {
        // Documents must be stored before the app starts, since the tiles request them while the
        // dashboard is being built.
        putCity(CITY);

        SplashRun run = SplashRun.toMain(null);
        assertTrue(run.screen() instanceof MainPageFragment);
        waitForTiles(run);

        List<WidgetType> types = new ArrayList<>();
        TableauDeBordView board = board(run);
        for (int i = 0; i < board.getChildCount(); i++) {
            types.add(((TileWidgetView) board.getChildAt(i)).getTile().getWidgetType());
        }
        // The seven default tiles in board order. Index 4 is the default one-day tile, which a
        // later test relies on.
        assertEquals(List.of(WidgetType.MAP_ADDITIONAL, WidgetType.CITY_IMAGE, WidgetType.HOURLY, WidgetType.ALERT_IMAGE,
                WidgetType.CITY_ONE_DAY, WidgetType.EPHEMERIS, WidgetType.CITY_ONE_PERIOD), types);
        // Each answered line reads as script, document name, key and status, for example
        // indexstore.php cityforecast 4242 200.
        assertTrue(DocumentStore.answered().contains("indexstore.php cityforecast " + CITY + " 200"));
        assertTrue(DocumentStore.answered().contains("indexstore.php cityhourlyforecast " + CITY + " 200"));
        assertTrue(DocumentStore.answered().contains("weatherdata.php weatherdata.php " + CITY + " 200"));

        // one day: morning (minimum), day (maximum) and evening of day one, the night of day two
        Fragment oneDay = tiles(run, CityOneDayFragment.class).get(0);
        // Day one morning is 10 + 0, day 20, evening 15, and night is day two's 00 h cell: 5 + 1 =
        // 6.
        assertEquals("10\u00b0", text(oneDay, R.id.morningtemperature));
        assertEquals("20\u00b0", text(oneDay, R.id.daytemperature));
        assertEquals("15\u00b0", text(oneDay, R.id.eveningtemperature));
        assertEquals("6\u00b0", text(oneDay, R.id.nighttemperature));
        assertEquals(R.drawable.day_clear, imageRes(oneDay, R.id.daycondition));

        // one period: hour 11 is noon; its icon is the day one
        Fragment period = tiles(run, CityOnePeriodFragment.class).get(0);
        // The period tile fills after the tiles waitForTiles checks, so it gets its own poll
        // before it is read.
        Stand.waitFor("the period tile", 5000, () -> !text(period, R.id.temperature).isEmpty());
        // With hour 11 and the sample limits, the period is noon, and day one's noon cell is 20.
        assertEquals("20\u00b0", text(period, R.id.temperature));
        assertEquals(run.main.getString(R.string.day_string), text(period, R.id.period));
        assertEquals(R.drawable.day_clear_big, imageRes(period, R.id.condition));

        // hourly: eight hours plus the sunrise (first, no night-to-day change) and sunset items
        Fragment hourly = tiles(run, HourlyForecastFragment.class).get(0);
        RecyclerView hours = hourly.getView().findViewById(R.id.hourlyRv);
        // Eight hourly cells plus one sunrise item and one sunset item give 10.
        assertEquals(10, hours.getAdapter().getItemCount());
        assertEquals("Testville - " + run.main.getString(R.string.hour_by_hour_widget_name), text(hourly, R.id.cityname));
        // the title bar takes the colour of the configuration's part of the day (11 h: afternoon)
        assertEquals(run.main.getResources().getColor(R.color.period_afternoon),
                ((ColorDrawable) hourly.getView().findViewById(R.id.widgettitlelayout).getBackground()).getColor());

        // seven days: the first day's cell shows today's date and the noon icon
        Fragment sevenDay = tiles(run, SevenDayForecastFragment.class).get(0);
        RecyclerView days = sevenDay.getView().findViewById(R.id.hourlyRv);
        Stand.waitFor("the seven day cells", 5000, () -> days.getChildCount() > 0);
        View first = days.getLayoutManager().findViewByPosition(0);
        Calendar today = Stand.sampleDay();
        // Calendar.MONTH is zero-based, hence the + 1. The label is day/month without padding, for
        // example 5/6.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1),
                ((TextView) first.findViewById(R.id.dayTv)).getText().toString());
        assertEquals(R.drawable.day_clear, shadowOf(((ImageView) first.findViewById(R.id.conditionIv)).getDrawable()).getCreatedFromResId());

        // ephemeris: the sun and moon times computed for the city, as "6h05"
        Fragment eph = tiles(run, EphemerisFragment.class).get(0);
        // One or two hour digits, a literal h, then two minute digits.
        assertTrue(text(eph, R.id.sun_begin_time).matches("\\d{1,2}h\\d{2}"));
        assertTrue(text(eph, R.id.sun_end_time).matches("\\d{1,2}h\\d{2}"));
        assertTrue(text(eph, R.id.moon_begin_time).matches("\\d{1,2}h\\d{2}"));
        // The hour part accepts 0 to 23: 1?\d covers 0 to 19 and 2[0-3] covers 20 to 23.
        assertTrue(text(eph, R.id.moon_end_time).matches("(1?\\d|2[0-3])h\\d{2}"));
    }

    @Test
    public void tappingTheOneDayTileOpensTheCitysTextForecast() throws Exception {
        putCity(CITY);
        SplashRun run = SplashRun.toMain(null);
        waitForTiles(run);

        // The click is handled on the tile's root view. Each poll below advances the clock by 100
        // ms so the queued transition can run.
        tiles(run, CityOneDayFragment.class).get(0).getView().performClick();
        Stand.waitFor("the text forecast", 5000, () -> {
            Stand.advance(100);
            return run.screen() instanceof com.apps.articles.WeatherDetailFragment && run.screen().isResumed();
        });

        // The opened screen receives the tile's city id and name through its arguments.
        assertEquals(CITY, run.screen().getArguments().getInt("nearbycityid"));
        assertEquals("Testville", run.screen().getArguments().getString("cityname"));
    }

    @Test
    public void tilesFallBackToFirestoreWhenTheServerIsDown() throws Exception {
        putCity(CITY); // Firestore reads the same documents
        // With the server stopped, the tiles can only be filled from the documents that putCity
        // stored for Firestore.
        ForecastServer.stop();

        SplashRun run = SplashRun.toMain(null);

        Stand.waitFor("the hourly tile from Firestore", 15000, () -> {
            List<HourlyForecastFragment> hourly = tiles(run, HourlyForecastFragment.class);
            return !hourly.isEmpty() && ((RecyclerView) hourly.get(0).getView().findViewById(R.id.hourlyRv)).getAdapter().getItemCount() == 10;
        });
        // the daily document is read once for the city; the period tile hears of it from the repository
        Fragment period = tiles(run, CityOnePeriodFragment.class).get(0);
        Stand.waitFor("the period tile from Firestore", 5000, () -> !text(period, R.id.temperature).isEmpty());
        assertEquals("20\u00b0", text(period, R.id.temperature));
        // the one-day tile's failed request finds the city in the repository and draws it
        Fragment oneDay = tiles(run, CityOneDayFragment.class).get(0);
        Stand.waitFor("the one-day tile from Firestore", 15000, () -> !text(oneDay, R.id.daytemperature).isEmpty());
        assertEquals("10\u00b0", text(oneDay, R.id.morningtemperature));
        // Passes if nothing was answered, or if no answered line mentions the city id.
        assertTrue(DocumentStore.answered().isEmpty() || !String.join(" ", DocumentStore.answered()).contains(String.valueOf(CITY)));
    }

    @Test
    public void anEmptyForecastAnswerLeavesTheEphemerisTileAsItIs() throws Exception {
        putCity(CITY);
        // Overwrites the daily document stored by putCity, so only the ephemeris tile's request
        // gets an empty object.
        DocumentStore.put("weatherdata.php", String.valueOf(CITY), "{}");
        SplashRun run = SplashRun.toMain(null);
        Stand.waitFor("the ephemeris tile's answer", 15000,
                () -> DocumentStore.answered().contains("weatherdata.php weatherdata.php " + CITY + " 200"));
        // Lets callbacks queued after the empty answer run; the test only checks that the
        // dashboard is still the current screen.
        Stand.advance(1000);
        assertTrue(run.screen() instanceof MainPageFragment);
    }

    @Test
    public void anEmptyFirestoreHourlyDocumentIsPassedOver() throws Exception {
        putCity(CITY);
        // Only the Firestore hourly document is empty, so the one-day tile is still expected to
        // fill from the daily document.
        DocumentStore.put("cityhourlyforecast", String.valueOf(CITY), "{}");
        ForecastServer.stop();
        SplashRun run = SplashRun.toMain(null);
        Fragment oneDay = tiles(run, CityOneDayFragment.class).get(0);
        Stand.waitFor("the one-day tile from Firestore", 15000, () -> !text(oneDay, R.id.daytemperature).isEmpty());
        Stand.advance(1000);
        assertTrue(run.screen() instanceof MainPageFragment);
    }

    @Test
    public void theRebuiltDashboardDrawsTheCachedCityWithoutAskingAgain() throws Exception {
        putCity(CITY);
        // a locality tile of the favourite city (it draws the cached city only)
        WidgetConfig locality = new WidgetConfig();
        locality.setType(WidgetType.CITY.getKey());
        locality.setCityId(CITY);
        locality.setNumber(1);
        prefs.edit().putString("widget1", new Gson().toJson(locality)).putInt("widgetnumber", 1).commit();
        SplashRun run = SplashRun.toMain(null);
        waitForTiles(run);
        // Number of answered lines for the city so far, compared after the rebuild.
        long asked = cityRequests();

        // back from another screen: the dashboard is built again on resume
        run.main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).commitNow();
        run.main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MainPageFragment()).commitNow();
        waitForTiles(run);
        Stand.advance(1000);

        assertEquals("20\u00b0", text(tiles(run, CityOneDayFragment.class).get(0), R.id.daytemperature));
        // An unchanged count means the rebuilt tiles were drawn without any new request for the
        // city.
        assertEquals(asked, cityRequests());
        // the locality tile: each day's name, minimum (morning) and maximum (noon)
        Fragment week = tiles(run, com.apps.mainpage.LocalityWeatherFragment.class).get(0);
        // Day two: noon 20 + 1 = 21 as maximum and morning 10 + 1 = 11 as minimum.
        assertEquals("21\u00b0", text(week, R.id.max_2));
        assertEquals("11\u00b0", text(week, R.id.min_2));
        // Resource names indexed from 0 = Sunday; they are spelled as the app's resources name
        // them.
        String[] names = {"sunday_string", "monday_string", "tuesday_string", "wesnesday_string", "thursday_string",
                "friday_string", "saturday_string"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, and the modulo gives tomorrow's index: Saturday 7
        // becomes 0 (Sunday), Monday 2 becomes 2 (Tuesday).
        int tomorrow = (Stand.sampleDay().get(Calendar.DAY_OF_WEEK)) % 7; // Calendar: Sunday = 1
        // getIdentifier resolves the name to a string id at runtime.
        assertEquals(run.main.getString(run.main.getResources().getIdentifier(names[tomorrow], "string", run.main.getPackageName())),
                text(week, R.id.day2));
    }

    private static long cityRequests() {
        // The spaces around the id stop a longer number that merely contains it from being
        // counted.
        return DocumentStore.answered().stream().filter(r -> r.contains(" " + CITY + " ")).count();
    }

    @Test
    public void tilesTheUserAddedFollowTheDefaultOnesAndDeletedOnesAreLeftOut() throws Exception {
        putCity(CITY);
        // Cities 77 and 78 get their own documents for the two added tiles.
        putCity(77);
        putCity(78);
        Gson gson = new Gson();
        WidgetConfig oneDay = new WidgetConfig();
        oneDay.setType(WidgetType.CITY_ONE_DAY.getKey());
        oneDay.setCityId(77);
        oneDay.setLocalityName("Seventyseven");
        WidgetConfig humidity = new WidgetConfig();
        humidity.setType(WidgetType.HUMIDITY.getKey());
        humidity.setCityId(78);
        humidity.setNumber(3);
        // widget1 is number 1 and widget3 is number 3, while widgetnumber is 3. With widget2
        // absent, the dashboard must skip the missing key.
        oneDay.setNumber(1);
        // widget2 was deleted (WidgetMenuClickListener removes its key)
        prefs.edit().putString("widget1", gson.toJson(oneDay)).putString("widget3", gson.toJson(humidity))
                .putInt("widgetnumber", 3).commit();

        SplashRun run = SplashRun.toMain(null);
        waitForTiles(run);

        TableauDeBordView board = board(run);
        // Seven default tiles plus the two added ones; the added tiles follow in number order at
        // indices 7 and 8.
        assertEquals(9, board.getChildCount());
        assertEquals(WidgetType.CITY_ONE_DAY, ((TileWidgetView) board.getChildAt(7)).getTile().getWidgetType());
        assertEquals(77, ((TileWidgetView) board.getChildAt(7)).getTile().getCityId());
        assertEquals(WidgetType.HUMIDITY, ((TileWidgetView) board.getChildAt(8)).getTile().getWidgetType());
        // each one-day tile shows its own city in its own place; only the added one may be deleted
        Stand.waitFor("both one-day tiles", 10000, () -> tiles(run, CityOneDayFragment.class).size() == 2);
        // Index 4 is the default one-day tile and index 7 is the added one. Both show 20 because
        // every city gets the same daily data.
        for (int index : new int[]{4, 7}) {
            TextView day = board.getChildAt(index).findViewById(R.id.daytemperature);
            assertEquals("20\u00b0", day.getText().toString());
        }
        for (CityOneDayFragment tile : tiles(run, CityOneDayFragment.class)) {
            // The default flag is false only for the tile of city 77, the one the user added.
            assertEquals(tile.cityId != 77, tile.getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT"));
        }
        // the humidity tile reads the daily document and draws its seven noon humidities
        HumidityForecastFragment hum = tiles(run, HumidityForecastFragment.class).get(0);
        // The humidity tile's forecast field is null until its daily document has been read.
        Stand.waitFor("the humidity tile", 10000, () -> hum.forecast != null);
        assertTrue(DocumentStore.answered().contains("indexstore.php cityforecast 78 200"));
        // Day one's noon cell for city 78 is 20.
        assertEquals(20, hum.forecast.getPeriodForecast(app.weather.Day.DAY_ONE, app.weather.DayPart.NOON).getTemperature());

        // a tile deleted from its menu (its key removed) leaves the board at once
        prefs.edit().remove("widget1").commit();
        // After the key is removed, the board drops to eight children and the humidity tile moves
        // up to index 7.
        Stand.waitFor("the board without the deleted tile", 5000, () -> board.getChildCount() == 8);
        assertEquals(WidgetType.HUMIDITY, ((TileWidgetView) board.getChildAt(7)).getTile().getWidgetType());
    }
}
