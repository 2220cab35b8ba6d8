/*
 * Checks the calendar badge that shows a weekday, a day number and a part of the day. The test
 * writes a seven-day country forecast that starts at the settings' last date and uses hour 11 with
 * a morning limit of 10 and a noon limit of 15. It then opens the main screen and waits for the
 * country's map data. The country map tile's badge must show today with the "day" part. Clicking
 * the tile opens MapPagerFragment, whose badge first shows the same text and changes to "evening"
 * after the evening button is tapped. Last, a badge built from an attribute set with dayKey "day3"
 * must show the date two days after the first day.
 */
package com.apps.views;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.map.MapPagerFragment;
import app.weather.ForecastRepository;

import com.apps.mainpage.fragments.AdditionalMapFragment;
import com.seltevex.weather.danemark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import standin.DocumentStore;
import standin.ForecastServer;
import testsupport.SplashRun;
import testsupport.Stand;

/** The calendar badge of the country map tile and of each day of the seven-day forecast map. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayViewTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1. For
     * example, Saturday (7) maps to index 6, the saturday string.
     */
    private static final int[] WEEKDAYS = {R.string.sunday_string, R.string.monday_string, R.string.tuesday_string,
            R.string.wesnesday_string, R.string.thursday_string, R.string.friday_string, R.string.saturday_string};

    /**
     * Depth-first search of the fragment tree that returns the first fragment of the given type
     * that already has a view, or null. It only descends into added fragments, because
     * getChildFragmentManager throws on a fragment that is not attached.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The badge's weekday, day number and part of the day. */
    private static String text(CalendarDayView badge) {
        // Relies on the badge's child order: weekday at 0, day number at 1, part of the day at 2.
        // The parts are joined with single spaces.
        return ((TextView) badge.getChildAt(0)).getText() + " " + ((TextView) badge.getChildAt(1)).getText() + " "
                + ((TextView) badge.getChildAt(2)).getText();
    }

    @Test
    public void theBadgeNamesTheDayAndFollowsThePartOfTheDayChosen() throws Exception {
        Stand.reset();
        Stand.loadSampleData(); // the app configuration: hour 11, morning up to 10, noon up to 15
        String date = SplashRun.settings().getLastDate();
        StringBuilder days = new StringBuilder();
        // Each pass moves the date forward one day with ForecastText.nextDay, so DAY1 is the last
        // date and DAY7 is six days later.
        for (int i = 0; i < 7; i++, date = ForecastText.nextDay(date)) {
            days.append(i == 0 ? "" : ",").append("{\"day\":\"DAY").append(i + 1).append("\",\"date\":\"").append(date)
                    .append("\",\"sunrise\":\"05:00\",\"sunset\":\"21:40\",\"cds\":[");
            String[] hours = {"06", "12", "18", "00"};
            for (int h = 0; h < 4; h++) {
                // Every day has the same four hours 06, 12, 18 and 00, with temperatures 15 to 18
                // and clear sky. Only the day and date fields vary between days.
                days.append(h == 0 ? "" : ",").append("{\"hr\":\"").append(hours[h]).append("\",\"cd\":\"clear\",\"tp\":\"")
                        .append(15 + h).append("\",\"hm\":\"40\",\"sp\":\"10\",\"dir\":\"90\",\"p\":\"30\",\"qpf\":\"0.0\",\"sm\":\"\"}");
            }
            days.append("]}");
        }
        // The country document carries hour 11 and the part-of-day limits (morning 10, noon 15,
        // evening 20, night 23). The badges expect the "day" part from these values.
        DocumentStore.put("countryforecast", "WEATHER_DANEMARK", "{\"country\":\"Danemark\",\"mapname\":\"Danemark\",\"date\":\""
                + SplashRun.settings().getLastDate() + "\",\"hour\":11,\"morninghour\":10,\"noonhour\":15,\"eveninghour\":20,"
                + "\"nighthour\":23,\"maporientation\":\"TOP_LEFT\",\"alertlevel\":0,\"alertbrieftitle\":\"\",\"alertbriefdescription\":\"\","
                + "\"resourceurl\":\"http://" + ForecastServer.host() + "/api/maps/danemark.png\",\"forecasts\":[{\"cityid\":700,"
                + "\"name\":\"City\",\"x\":\"0.5\",\"y\":\"0.5\",\"latitude\":\"55.6\",\"longitude\":\"12.5\",\"gmtlag\":1,\"data\":[" + days + "]}]}");
        Calendar today = Calendar.getInstance();
        // Today is taken from the settings' last date, not from the device clock, so the expected
        // weekday matches the forecast's first day.
        today.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(SplashRun.settings().getLastDate()));

        SplashRun run = SplashRun.toMain(null);
        ForecastRepository repo = ServiceLocator.get(ForecastRepository.class.getName());
        // The tile is looked up only after the repository holds the Danemark map data, waiting up
        // to 15 seconds.
        Stand.waitFor("the country map tile's forecast", 15000, () -> repo.getMapData().containsKey("Danemark"));
        AdditionalMapFragment tile = find(run.main.getSupportFragmentManager(), AdditionalMapFragment.class);
        // the tile's badge: today, and the part of the day of the hour 11
        String todayText = run.main.getString(WEEKDAYS[today.get(Calendar.DAY_OF_WEEK) - 1]) + " " + today.get(Calendar.DAY_OF_MONTH) + " ";
        // The expected text is the weekday, the unpadded day of the month and the "day" string,
        // each separated by a space.
        assertEquals(todayText + run.main.getString(R.string.day_string), text(tile.getView().findViewById(R.id.calendarView)));

        tile.getView().performClick();
        // The map is checked only once MapPagerFragment is the current screen, is resumed, and has
        // inflated its calendar view.
        Stand.waitFor("the forecast map", 5000, () -> run.screen() instanceof MapPagerFragment && run.screen().isResumed()
                && run.screen().getView().findViewById(R.id.calendarview) != null);
        CalendarDayView badge = run.screen().getView().findViewById(R.id.calendarview);
        assertEquals(todayText + run.main.getString(R.string.day_string), text(badge));

        // Tapping the evening button changes only the part of the day. The weekday and day number
        // stay at today.
        run.screen().getView().findViewById(R.id.mainmap_evening).performClick();
        assertEquals(todayText + run.main.getString(R.string.evening_string), text(badge));

        // a badge whose layout names the third day shows that day
        CalendarDayView third = new CalendarDayView(run.main,
                Robolectric.buildAttributeSet().addAttribute(R.attr.dayKey, "day3").build());
        Calendar day3 = Calendar.getInstance();
        day3.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(SplashRun.settings().getLastDate()));
        // day3 is the first day plus two days. For example, a last date of the 5th gives the 7th.
        day3.add(Calendar.DATE, 2);
        // The day number is zero-padded to two digits, so the 7th is shown as "07".
        assertEquals(String.format("%02d", day3.get(Calendar.DAY_OF_MONTH)), ((TextView) third.getChildAt(1)).getText().toString());
    }
}
