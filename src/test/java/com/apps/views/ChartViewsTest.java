package com.apps.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.apps.mainpage.fragments.HourlyForecastFragment;
import com.apps.mainpage.fragments.HumidityForecastFragment;
import com.apps.mainpage.fragments.SevenDayForecastFragment;
import com.google.gson.Gson;
import com.seltevex.weather.danemark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import app.di.ForecastText;
import standin.DocumentStore;
import testsupport.SplashRun;
import testsupport.Stand;

/**
 * The charts of the forecast tiles, drawn from the favourite city's forecast: the seven-day high
 * and low lines, the hourly line with its sunrise and sunset gaps, the humidity and rain bars.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewsTest {
    private SplashRun run;

    /**
     * rain goes into hm and humidity into p. The rain and humidity bars expect them in those
     * fields.
     */
    private static String cd(String hour, String condition, int temperature, int rain, int humidity) {
        return "{\"hr\":\"" + hour + "\",\"cd\":\"" + condition + "\",\"tp\":\"" + temperature + "\",\"hm\":\"" + rain
                + "\",\"sp\":\"15\",\"dir\":\"250\",\"p\":\"" + humidity + "\",\"qpf\":\"0.2\",\"sm\":\"\"}";
    }

    /**
     * A single city, 954, which the sample data makes the favourite.
     */
    private static String forecast(String days) {
        return "{\"forecasts\":[{\"cityid\":954,\"name\":\"Copenhaguen\",\"x\":\"0.8\",\"y\":\"0.5\",\"latitude\":\"55.68\","
                + "\"longitude\":\"12.57\",\"gmtlag\":1,\"data\":[" + days + "]}]}";
    }

    @Before
    public void setUp() throws Exception {
        Stand.reset();
        Stand.loadSampleData(); // the app configuration and the favourite city 954
        // seven days: morning 10+i, noon 20+i; rain i mm at noon, none else; noon humidity 50+5i
        StringBuilder days = new StringBuilder();
        String date = Stand.SAMPLE_DATE; // the first day the tiles show
        for (int i = 0; i < 7; i++, date = ForecastText.nextDay(date)) {
            days.append(i == 0 ? "" : ",").append("{\"day\":\"DAY").append(i + 1).append("\",\"date\":\"").append(date)
                    .append("\",\"sunrise\":\"04:30\",\"sunset\":\"21:50\",\"cds\":[").append(cd("06", "clear", 10 + i, 0, 40))
                    .append(',').append(cd("12", "clear", 20 + i, i, 50 + 5 * i)).append(',').append(cd("18", "clear", 15, 0, 40))
                    .append(',').append(cd("00", "night_clear", 5, 0, 40)).append("]}");
        }
        // cityforecast is keyed by the city id as a string.
        DocumentStore.put("cityforecast", "954", forecast(days.toString()));
        // four day hours, then four night hours from 22 h
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Hours 18 to 23, then 0 and 1 from (18 + i) % 24, at temperatures 19 down to 12.
            // Index 4 is 22 h, where night_clear starts.
            hours.append(i == 0 ? "" : ",").append(cd(String.valueOf((18 + i) % 24), i < 4 ? "clear" : "night_clear", 19 - i, 0, 40));
        }
        DocumentStore.put("cityhourlyforecast", "954", forecast("{\"day\":\"DAY1\",\"date\":\"2024-06-01\",\"sunrise\":\"04:30\","
                + "\"sunset\":\"21:50\",\"cds\":[" + hours + "]}"));
        // the user added a humidity tile of the city
        WidgetConfig humidity = new WidgetConfig();
        humidity.setType(WidgetType.HUMIDITY.getKey());
        humidity.setCityId(954);
        humidity.setNumber(1);
        // commit() makes widget1 readable before the app starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("widget1", new Gson().toJson(humidity)).putInt("widgetnumber", 1).commit();
        run = SplashRun.toMain(null);
    }

    private <T extends View> T chart(Class<? extends Fragment> tile, int id) {
        // A one-element array, because the lambda can assign only into a captured final reference.
        T[] found = (T[]) new View[1];
        Stand.waitFor(tile.getSimpleName() + "'s chart", 15000, () -> {
            for (Fragment f : run.main.getSupportFragmentManager().getFragments()) {
                if (tile.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView().findViewById(id);
                }
            }
            // A width above zero means the chart has been laid out, which painted() needs.
            return found[0] != null && found[0].getWidth() > 0;
        });
        return found[0];
    }

    /** Number of pixels the view paints. */
    private static int painted(View chart) {
        // The bitmap must match the view's laid-out size. NATIVE graphics make draw() produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int p : pixels) {
            // A pixel counts as painted when its alpha byte is non-zero.
            count += (p >>> 24) != 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void theForecastTilesDrawTheirChartsFromTheCitysForecast() {
        HourlyChartView highs = chart(SevenDayForecastFragment.class, R.id.hourlyChartV);
        HourlyChartView lows = chart(SevenDayForecastFragment.class, R.id.hourlyChartV2);
        AdvancedHourlyChartView hourly = chart(HourlyForecastFragment.class, R.id.hourlyChartV);
        HumidityChartView humidity = chart(HumidityForecastFragment.class, R.id.hourlyChartV);
        HumidityChartView rain = chart(HumidityForecastFragment.class, R.id.precipitationchart);
        Stand.waitFor("the charts' data", 10000, () -> highs.highValues != null && hourly.values != null
                && humidity.values != null && !highs.highPoints.isEmpty());

        // seven days: the noon highs over the morning lows, one scale for both lines
        assertArrayEquals(new float[]{20, 21, 22, 23, 24, 25, 26}, highs.highValues, 0);
        assertArrayEquals(new float[]{10, 11, 12, 13, 14, 15, 16}, lows.highValues, 0);
        // Equal base and range mean both lines share one vertical scale.
        assertEquals(highs.baseValue, lows.baseValue, 0);
        assertEquals(highs.valueRange, lows.valueRange, 0);
        for (int i = 1; i < 7; i++) {
            // Screen y grows downward, so a warmer day has a smaller y.
            assertTrue("warmer days sit higher", highs.highPoints.get(i).y < highs.highPoints.get(i - 1).y);
            assertTrue(highs.highPoints.get(i).y < lows.highPoints.get(i).y);
        }
        // hourly: eight hours in ten columns; the sunrise (first) and sunset (after 21 h) columns stay free
        assertArrayEquals(new float[]{19, 18, 17, 16, 15, 14, 13, 12}, hourly.values, 0);
        Set<Integer> columns = new HashSet<>();
        for (PointF p : hourly.points) {
            // A point centred in column k sits at k * (width + spacing) + width / 2. This reverses
            // that to recover k.
            columns.add(Math.round((p.x - hourly.columnWidth / 2) / (hourly.columnWidth + hourly.unitSpacing)));
        }
        // Column 0 (sunrise) and column 5 (between 21 h and 22 h, the sunset) hold no point.
        assertEquals(Set.of(1, 2, 3, 4, 6, 7, 8, 9), columns);
        // humidity bars in percent from the noon humidity; rain bars from the day's total in mm
        assertArrayEquals(new float[]{50, 55, 60, 65, 70, 75, 80}, humidity.values, 0);
        assertTrue(humidity.isPercentage && !rain.isPercentage);
        // Each day's rain comes only from its noon record, i mm.
        assertArrayEquals(new float[]{0, 1, 2, 3, 4, 5, 6}, rain.values, 0);

        // the charts are revealed left to right over three seconds
        Stand.advance(3500);
        assertTrue(highs.chartPercentage == 1 && lows.chartPercentage == 1 && hourly.chartPercentage == 1
                && humidity.chartPercentage == 1 && rain.chartPercentage == 1);
        for (View chart : new View[]{highs, lows, hourly, humidity, rain}) {
            assertTrue(chart + " drawn", painted(chart) > 0);
        }
    }
}
