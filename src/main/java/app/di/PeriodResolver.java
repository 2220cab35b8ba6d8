package app.di;

import app.weather.DayPart;

import com.seltevex.weather.danemark.R;

/**
 * The part of the day for an hour, from the hour limits of morning, noon and evening (the settings
 * give them as getHourOfDay() = current hour, getMorningLimit(), getNoonLimit(), getEveningLimit()),
 * and the colour that stands for each part.
 */
public final class PeriodResolver {

    private PeriodResolver() {
    }

    /**
     * A part is over once the hour is past its limit, as the period menu of the first day hides
     * it: up to morning is MORNING, up to noon NOON, up to evening EVENING, later NIGHT.
     */
    public static DayPart resolve(int hour, int morning, int noon, int evening) {
        // Limits are inclusive and meant to ascend. With 10, 15 and 20, hour 10 is MORNING, 11
        // NOON, 20 EVENING and 21 NIGHT. If noon is below morning, NOON is never returned.
        if (hour <= morning) {
            return DayPart.MORNING;
        }
        if (hour <= noon) {
            return DayPart.NOON;
        }
        if (hour <= evening) {
            return DayPart.EVENING;
        }
        return DayPart.NIGHT;
    }

    /**
     * R.color.period_morning, _afternoon, _evening or _night; DAY and HOUR take the afternoon
     * colour.
     */
    public static int toColorRes(DayPart part) {
        // Switching on a null part throws NullPointerException.
        switch (part) {
            case MORNING:
                return R.color.period_morning;
            case EVENING:
                return R.color.period_evening;
            case NIGHT:
                return R.color.period_night;
            default:
                return R.color.period_afternoon;
        }
    }
}
