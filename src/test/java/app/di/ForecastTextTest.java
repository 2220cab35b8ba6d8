/*
 * Fixes how ForecastText turns condition text into a WeatherCondition, and how it picks a drawable
 * resource for a condition, a wind speed, a chance of rain or a humidity level. The tiles and map
 * cells show these choices.
 */
package app.di;

import static org.junit.Assert.assertEquals;

import com.seltevex.weather.danemark.R;

import org.junit.Test;

import app.weather.WeatherCondition;

/** The choices of ForecastText the tiles and map cells rest on. */
public class ForecastTextTest {

    @Test
    public void theMostSpecificConditionCodeWinsAndNightHasItsOwnIcon() {
        // The night_ form of a code gives the same condition as the day form; only conditionIcon,
        // through its boolean, picks the day or night drawable.
        assertEquals(WeatherCondition.MOSTLY_SUNNY, ForecastText.conditionFromText("night_mostlyclear"));
        assertEquals(WeatherCondition.HEAVY_RAIN_STORM, ForecastText.conditionFromText("heavyrainstorm"));
        // Text that matches no condition falls back to CLEAR.
        assertEquals(WeatherCondition.CLEAR, ForecastText.conditionFromText("unheard-of"));
        assertEquals(R.drawable.day_mostlyclear, ForecastText.conditionIcon(WeatherCondition.MOSTLY_SUNNY, true));
        assertEquals(R.drawable.night_mostlyclear, ForecastText.conditionIcon(WeatherCondition.MOSTLY_SUNNY, false));
    }

    @Test
    public void mapCellIconsFollowTheirBands() {
        // wind arrow by speed (km/h)
        assertEquals(R.drawable.windarrow_red, ForecastText.windArrowIcon(61));
        // 61 is red and 60 is orange, so the red band begins just above 60.
        assertEquals(R.drawable.windarrow_orange, ForecastText.windArrowIcon(60));
        assertEquals(R.drawable.windarrow_yellow, ForecastText.windArrowIcon(40));
        assertEquals(R.drawable.windarrow_green, ForecastText.windArrowIcon(10));
        // 100 km/h is about 62.1 mph, and it comes back as the whole number 62.
        assertEquals(62, ForecastText.kmToMiles(100)); // the wind cell in mph
        // umbrella by chance of rain
        assertEquals(R.drawable.umberllafull, ForecastText.umbrellaIcon(90));
        // 90 gives the full umbrella and 89 gives two thirds, so the full band begins at 90.
        assertEquals(R.drawable.umberlla2out3, ForecastText.umbrellaIcon(89));
        assertEquals(R.drawable.umberllahalf, ForecastText.umbrellaIcon(59));
        assertEquals(R.drawable.umberlla1out3, ForecastText.umbrellaIcon(49));
        assertEquals(R.drawable.umberllaempty, ForecastText.umbrellaIcon(19));
        // pot by humidity
        assertEquals(R.drawable.pot100, ForecastText.potIconForLevel(80));
        assertEquals(R.drawable.pot75, ForecastText.potIconForLevel(61));
        // 61 gives three quarters and 60 gives half, so the boundary lies between them.
        assertEquals(R.drawable.pot50, ForecastText.potIconForLevel(60));
        assertEquals(R.drawable.pot25, ForecastText.potIconForLevel(40));
        assertEquals(R.drawable.pot10, ForecastText.potIconForLevel(15));
    }
}
