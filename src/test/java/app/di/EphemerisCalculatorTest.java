/*
 * Checks the sun rise and set times that EphemerisCalculator gives for a date at 00:00 UT, with
 * latitude and longitude in radians and the 34-arcminute horizon. It compares them with published
 * times and with the case of a polar day. The times come back as Julian days, and toDateFields
 * turns them into date fields.
 */
package app.di;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** Sun times as the ephemeris tile asks for them (the day from 00:00 UT, degrees in radians). */
public class EphemerisCalculatorTest {

    private static EphemerisCalculator day(int year, int month, int day, double latDeg, double lonDeg) {
        EphemerisCalculator calculator = new EphemerisCalculator(year, month, day, 0, 0, 0,
                Math.toRadians(latDeg), Math.toRadians(lonDeg));
        // The horizon is set before calculate() runs, so the results use it.
        calculator.setHorizon(EphemerisCalculator.Horizon.HORIZON_34arcmin);
        calculator.calculate();
        return calculator;
    }

    private static int minuteOfDay(double jd) {
        int[] fields = EphemerisCalculator.toDateFields(jd);
        // Fields 3 and 4 are hour and minute, so this gives minutes since 00:00 UT; for example,
        // 02:25 gives 2*60+25 = 145.
        return fields[3] * 60 + fields[4];
    }

    @Test
    public void copenhagenOnMidsummerMatchesThePublishedTimes() {
        // published: sunrise 04:25, sunset 21:57 local (UTC+2), i.e. 02:25 and 19:57 UT
        EphemerisCalculator c = day(2024, 6, 21, 55.6761, 12.5683);
        assertArrayEquals(new int[]{2024, 6, 21}, Arrays.copyOf(EphemerisCalculator.toDateFields(c.sunRise), 3));
        // The last argument allows a difference of two minutes from the published time.
        assertEquals(2 * 60 + 25, minuteOfDay(c.sunRise), 2);
        assertEquals(19 * 60 + 57, minuteOfDay(c.sunSet), 2);
    }

    @Test
    public void underTheMidnightSunThereIsNoSunsetAndItsFieldsAreZero() {
        EphemerisCalculator c = day(2024, 6, 21, 69.65, 18.96); // Tromsø
        assertTrue(Double.isNaN(c.sunSet));
        // Converting a NaN Julian day gives all-zero fields and does not throw.
        assertArrayEquals(new int[6], EphemerisCalculator.toDateFields(c.sunSet));
    }
}
