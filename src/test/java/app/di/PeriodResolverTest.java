/*
 * Checks PeriodResolver.resolve, which maps an hour to a DayPart given the morning, noon and
 * evening limits. It also checks toColorRes, which gives each DayPart a colour resource.
 */
package app.di;

import static org.junit.Assert.assertEquals;

import com.seltevex.weather.danemark.R;

import org.junit.Test;

import app.weather.DayPart;

/** The part of the day for an hour (limits 10/15/20 as configured) and its colour. */
public class PeriodResolverTest {

    @Test
    public void eachLimitIsTheLastHourOfItsPart() {
        // Hour 10 is still MORNING and 11 is already NOON, so each limit belongs to the part that
        // ends on it.
        assertEquals(DayPart.MORNING, PeriodResolver.resolve(10, 10, 15, 20));
        assertEquals(DayPart.NOON, PeriodResolver.resolve(11, 10, 15, 20));
        assertEquals(DayPart.NOON, PeriodResolver.resolve(15, 10, 15, 20));
        assertEquals(DayPart.EVENING, PeriodResolver.resolve(16, 10, 15, 20));
        assertEquals(DayPart.EVENING, PeriodResolver.resolve(20, 10, 15, 20));
        // Any hour past the evening limit is NIGHT; here that is 21.
        assertEquals(DayPart.NIGHT, PeriodResolver.resolve(21, 10, 15, 20));
    }

    @Test
    public void eachPartHasItsColourAndTheWholeDayTakesTheAfternoons() {
        assertEquals(R.color.period_morning, PeriodResolver.toColorRes(DayPart.MORNING));
        assertEquals(R.color.period_afternoon, PeriodResolver.toColorRes(DayPart.NOON));
        assertEquals(R.color.period_evening, PeriodResolver.toColorRes(DayPart.EVENING));
        assertEquals(R.color.period_night, PeriodResolver.toColorRes(DayPart.NIGHT));
        // DAY has no colour of its own and uses the afternoon colour, the same as NOON.
        assertEquals(R.color.period_afternoon, PeriodResolver.toColorRes(DayPart.DAY));
    }
}
