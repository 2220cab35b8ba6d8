/*
 * Plain JUnit test, with no Robolectric, that feeds the repository the same parsed server JSON
 * twice. It checks that the second load replaces the hours instead of adding to them, that the day
 * part follows the condition code ("clear" gives DAY, "night_clear" gives NIGHT), and that a
 * listener added after loading still hears of the city already known.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.apps.managers.Forecasts;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The repository as the tiles feed it (server JSON through Gson). */
public class ForecastRepositoryTest {
    /**
     * One city with one day and two hourly slots, at 21 and 22, that differ only in their
     * condition code.
     */
    private static final String HOURLY = "{\"forecasts\":[{\"cityid\":5,\"name\":\"Testville\",\"x\":\"0.5\",\"y\":\"0.4\","
            + "\"latitude\":\"55.68\",\"longitude\":\"12.57\",\"gmtlag\":1,\"data\":[{\"day\":\"DAY1\",\"date\":\"2024-06-01\","
            + "\"sunrise\":\"05:12\",\"sunset\":\"21:47\",\"cds\":[" + cd("21", "clear") + "," + cd("22", "night_clear") + "]}]}]}";

    /**
     * The condition code is written into both "cd" and "sm".
     */
    private static String cd(String hr, String cd) {
        return "{\"hr\":\"" + hr + "\",\"cd\":\"" + cd + "\",\"tp\":\"12\",\"hm\":\"40\",\"sp\":\"15\",\"dir\":\"250\","
                + "\"p\":\"60\",\"qpf\":\"0.2\",\"sm\":\"" + cd + "\"}";
    }

    @Test
    public void reloadingTheHoursReplacesThemAndLateListenersHearOfKnownCities() {
        ForecastRepository repository = new ForecastRepository();
        repository.loadMapForecast(new Gson().fromJson(HOURLY, Forecasts.class).getForecasts().get(0));
        // A second Gson parse gives a new Forecasts object, so this load cannot simply reuse the
        // first input object.
        MapPlace city = repository.loadMapForecast(new Gson().fromJson(HOURLY, Forecasts.class).getForecasts().get(0));

        // Two slots loaded twice would give 4 if they were appended; 2 shows the hours were
        // replaced.
        assertEquals(2, city.getHours().size());
        assertEquals(DayPart.DAY, city.getHours().get(0).getDayPart());
        assertEquals(DayPart.NIGHT, city.getHours().get(1).getDayPart());
        List<MapPlace> heard = new ArrayList<>();
        // The listener is added after both loads and is called at once with the one known city,
        // the same instance the last load returned.
        repository.addListener(heard::add);
        assertEquals(1, heard.size());
        assertSame(city, heard.get(0));
    }
}
