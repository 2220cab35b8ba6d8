/*
 * Robolectric tests of the text forecast for the favourite city. setUp saves the city id 612 and
 * its name in the default preferences, then stores a five-day forecast under the city forecast
 * key. Each day has slots at 06, 12 and 00 with temperatures 10+d, 20+d and d. assertFourDaysShown
 * waits for the first day's text and then checks the city name, the date and the day and night
 * lines. The other tests replace the forecast with a shorter one, or stop the server so the
 * forecast has to come from Firestore.
 */
package com.apps.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.ForecastSettings;
import standin.DocumentStore;
import testsupport.Stand;

@RunWith(RobolectricTestRunner.class)
public class WeatherDetailFragmentTest {

    private ForecastSettings settings;

    @Before
    public void setUp() throws Exception {
        // The settings are kept because the date check compares against getLastDate.
        settings = News.start();
        // the favourite city as the city screen stores it
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("danemarkweathercityid", 612).putString("danemarkdisplayedfavoriscity", "Aarhus").commit();
        StringBuilder days = new StringBuilder();
        for (int d = 1; d <= 5; d++) {
            // Day 1 gets 11, 21 and 1; day 4 gets 14, 24 and 4. So day4day should read high 24 and
            // low 14, taken from the 12 and 06 slots.
            days.append(d > 1 ? "," : "").append("{\"day\":\"DAY").append(d).append("\",\"date\":\"2024-03-0").append(d)
                    .append("\",\"sunrise\":\"06:30\",\"sunset\":\"18:10\",\"cds\":[")
                    .append(slot("06", 10 + d)).append(',').append(slot("12", 20 + d)).append(',').append(slot("00", d))
                    .append("]}");
        }
        DocumentStore.put(ForecastSettings.cityForecastKey, "612", "{\"forecasts\":[{\"cityid\":612,\"name\":\"Aarhus\","
                + "\"x\":\"10\",\"y\":\"20\",\"latitude\":\"55.67\",\"longitude\":\"12.56\",\"gmtlag\":1,\"data\":[" + days + "]}]}");
    }

    private static String slot(String hour, int temperature) {
        // Only the hour and the temperature change from slot to slot; every other field is fixed.
        return "{\"hr\":\"" + hour + "\",\"cd\":\"clear\",\"tp\":\"" + temperature
                + "\",\"hm\":\"40\",\"sp\":\"23\",\"dir\":\"90\",\"p\":\"10\",\"qpf\":\"0.0\"}";
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void assertFourDaysShown(MainActivity main) {
        Stand.waitFor("the text forecast", 10000, () -> main.findViewById(R.id.day1day) != null
                && text(main, R.id.day1day).contains("High temperature 21"));
        assertEquals("Aarhus", text(main, R.id.cityname));
        // The shown date must end with the settings' current date, not with the "date" field
        // stored in the forecast.
        assertTrue(text(main, R.id.day1date).endsWith(" " + settings.getLastDate()));
        assertTrue(text(main, R.id.day1night).contains("Low temperature 2"));
        assertTrue(text(main, R.id.day4day).contains("High temperature 24°   and low temperature 14"));
    }

    @Test
    public void textForecastShowsFourDaysOfTheFavouriteCity() {
        assertFourDaysShown(News.openMain("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION"));
    }

    @Test
    public void aShortForecastFillsItsDaysAndLeavesTheOthersEmpty() {
        // two days, the second without its morning
        DocumentStore.put(ForecastSettings.cityForecastKey, "612", "{\"forecasts\":[{\"cityid\":612,\"name\":\"Aarhus\","
                + "\"x\":\"10\",\"y\":\"20\",\"latitude\":\"55.67\",\"longitude\":\"12.56\",\"gmtlag\":1,\"data\":["
                + "{\"day\":\"DAY1\",\"date\":\"2024-03-01\",\"sunrise\":\"06:30\",\"sunset\":\"18:10\",\"cds\":["
                + slot("06", 11) + "," + slot("12", 21) + "," + slot("00", 1) + "]},"
                + "{\"day\":\"DAY2\",\"date\":\"2024-03-02\",\"sunrise\":\"06:30\",\"sunset\":\"18:10\",\"cds\":["
                + slot("12", 22) + "," + slot("00", 2) + "]}]}]}");
        MainActivity main = News.openMain("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
        Stand.waitFor("the text forecast", 10000, () -> main.findViewById(R.id.day1day) != null
                && text(main, R.id.day1day).contains("High temperature 21"));
        // Day 2 has no 06 slot and day 3 has no data at all, so both day lines are left empty.
        assertEquals("", text(main, R.id.day2day));
        assertEquals("", text(main, R.id.day3day));
    }

    @Test
    public void textForecastComesFromFirestoreWhenTheServerIsDown() throws Exception {
        // The server is stopped before the screen opens, so the same four days must come from the
        // second source.
        News.serverDown();
        assertFourDaysShown(News.openMain("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION"));
    }
}
