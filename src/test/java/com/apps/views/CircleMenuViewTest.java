/*
 * Checks the round per-day menu. Each menu is built from an attribute set that names its day, and
 * the whole test runs against the sample configuration at hour 11. Tapping the calendar button of
 * the day-three menu opens the ring of period buttons, and picking night hides the ring again. The
 * night choice is stored in ForecastSettings for day three only, the label changes to night, and
 * the icons switch to the selected or plain drawable. A day-one menu is built afterwards to check
 * that parts already past at hour 11 are not offered.
 */
package com.apps.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevex.weather.danemark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import testsupport.SplashRun;
import testsupport.Stand;

/** The round per-day menu whose period buttons choose the part of the day shown for its day. */
@RunWith(RobolectricTestRunner.class)
public class CircleMenuViewTest {

    private static CircleMenuView menu(SplashRun run, String day) {
        // The dayKey attribute, such as "day3", chooses the day this menu reads and writes in the
        // settings.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dayKey, day).build();
        return new CircleMenuView(run.main, attrs);
    }

    @Test
    public void aPeriodTappedInADaysMenuIsStoredForThatDayAndShown() throws Exception {
        Stand.reset();
        Stand.loadSampleData(); // configuration hour 11, morning up to 10, noon up to 15, evening up to 20
        SplashRun run = SplashRun.toMain(null);
        ForecastSettings settings = SplashRun.settings();
        // Day one's part is read before anything is tapped, so the test can later show that a
        // choice made in another day's menu leaves it alone.
        DayPart dayOne = settings.getDayViewValue(Day.DAY_ONE);
        CircleMenuView third = menu(run, "day3");
        View ring = third.findViewById(R.id.circle_menu_periodbuttons);

        // The calendar button opens the ring of period buttons.
        third.findViewById(R.id.calenddarmenu).performClick();
        assertEquals(View.VISIBLE, ring.getVisibility());
        third.findViewById(R.id.weather_period_night_menu).performClick();

        // After a pick the ring becomes INVISIBLE, not GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, ring.getVisibility());
        assertEquals(DayPart.NIGHT, settings.getDayViewValue(Day.DAY_THREE));
        // The choice is stored per day: day three becomes NIGHT while day one keeps the value read
        // earlier.
        assertEquals(dayOne, settings.getDayViewValue(Day.DAY_ONE));
        assertEquals(run.main.getString(R.string.night_string),
                ((TextView) third.findViewById(R.id.circle_menu_selected_period)).getText().toString());
        // The chosen button gets its "selected" drawable, and the other buttons keep their plain
        // ones, such as sunrize for morning.
        assertEquals(R.drawable.night_selected, shadowOf(((ImageView) third.findViewById(R.id.weather_period_night_menu))
                .getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.sunrize, shadowOf(((ImageView) third.findViewById(R.id.weather_period_morning_menu))
                .getDrawable()).getCreatedFromResId());

        // the first day's menu offers only the parts not yet past at 11 h
        CircleMenuView first = menu(run, "day1");
        // At hour 11 the morning limit of 10 has passed, so day one hides morning but still offers
        // noon (limit 15). Day three shows morning because its day has not started.
        assertEquals(View.GONE, first.findViewById(R.id.weather_period_morning_menu).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.weather_period_noon_menu).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.weather_period_morning_menu).getVisibility());
    }
}
