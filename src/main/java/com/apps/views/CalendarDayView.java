/*
 * Shows one forecast day as a vertical stack of a three-letter day name, the day number and a
 * day-part label, all built in code inside a LinearLayout. The day comes from the first styled
 * attribute, while the date and hour index come from the shared ScreenHost found through
 * ServiceLocator. updateTexts fills the two top texts from ForecastText.dayLabel. The view
 * registers as a listener of that host, and each refresh sets the day-part label either from the
 * host's chosen part or, in widget mode, from the hour index and the host's three limits.
 */
package com.apps.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarDayView extends LinearLayout implements Refreshable {
    private TextView monthView;
    private TextView dayLabelView;
    private TextView dayNumberView;
    private String dayKey = "day1";
    private ScreenHost dataProvider;
    private String date;
    private int dayIndex;
    /**
     * When true, refresh ignores the host's chosen day part and derives one from dayIndex and the
     * host's limits.
     */
    private boolean inWidget = true;
    private Day selectedDay = Day.DAY_ONE;

    public CalendarDayView(Context theContext, AttributeSet theAttributeSet) {
        super(theContext, theAttributeSet);

        // Render in a software layer
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray attributes = getContext().obtainStyledAttributes(theAttributeSet,
                R.styleable.CalendarDayView, 0, 0);
        // Reads the first attribute of the CalendarDayView styleable; a missing attribute gives
        // null, which is replaced by day1 before parseDay runs.
        dayKey = attributes.getString(0);

        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp.
        setPadding(1, 0, 1, 10);
        dataProvider = (ScreenHost) ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        setGravity(Gravity.CENTER);

        // Each child is built with this view's AttributeSet, so TextView attributes on this view's
        // XML tag style the children too.
        monthView = new TextView(theContext, theAttributeSet);
        monthView.setText("JUN");

        dayNumberView = new TextView(theContext, theAttributeSet);
        dayNumberView.setText("25");
        dayNumberView.setTextSize(18);
        dayNumberView.setTypeface(null, Typeface.BOLD);
        dayNumberView.setTextColor(Color.BLACK);
        dayNumberView.setGravity(Gravity.CENTER);
        if (dayKey == null) dayKey = "day1";

        dayLabelView = new TextView(theContext, theAttributeSet);
        dayLabelView.setText("JOUR");

        dayLabelView.setTextSize(12);
        dayLabelView.setTypeface(null, Typeface.BOLD);
        dayLabelView.setTextColor(Color.BLACK);
        dayLabelView.setGravity(Gravity.CENTER);

        monthView.setTextSize(15);
        monthView.setTypeface(null, Typeface.BOLD);
        monthView.setTextColor(Color.WHITE);
        monthView.setGravity(Gravity.CENTER);

        setBackgroundResource(R.drawable.mainmenu);

        addView(monthView);
        addView(dayNumberView);

        // The children stack as month, number, then label. updateTexts overwrites the first two
        // texts set above, while the label keeps its initial text until the first refresh.
        selectedDay = parseDay(dayKey);
        date = dataProvider.getLastDate();
        dayIndex = dataProvider.getHourOfDay();
        updateTexts();
        addView(dayLabelView);

        // Registration is what gets refresh called; the constructor does not call it itself.
        dataProvider.addViewListener(this);
    }

    private void updateTexts() {
        // ForecastText.dayLabel must return at least three characters, or substring throws.
        String monthName = ForecastText.dayLabel(selectedDay, date).substring(0, 3).toUpperCase();
        String number = extractNumber(ForecastText.dayLabel(selectedDay, date));
        monthView.setText(ForecastText.localizedDayName(monthName, getResources()));
        dayNumberView.setText(number);
    }

    /**
     * Returns the first run of digits, so "ab 25 cd" gives "25", and returns an empty string when
     * there is none.
     */
    private String extractNumber(String theRawString) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(theRawString);
        if (m.find()) {
            return m.group();
        } else {
            return "";
        }
    }

    private Day getDay() {
        Day result = Day.DAY_ONE;
        if (dayKey.equals("day2")) {
            result = Day.DAY_TWO;
        } else if (dayKey.equals("day3")) {
            result = Day.DAY_THREE;
        } else if (dayKey.equals("day4")) {
            result = Day.DAY_FOUR;
        } else if (dayKey.equals("day5")) {
            result = Day.DAY_FIVE;
        } else if (dayKey.equals("day6")) {
            result = Day.DAY_SIX;
        } else if (dayKey.equals("day7")) {
            result = Day.DAY_SEVEN;
        }
        return result;
    }

    @Override
    public void refresh() {
        // The host's day part for selectedDay, which widget mode replaces.
        DayPart period = dataProvider.getDayViewValue(selectedDay);
        if (inWidget) {
            period = PeriodResolver
                    .resolve(dayIndex, dataProvider.getMorningLimit(), dataProvider.getNoonLimit(), dataProvider.getEveningLimit());
        }
        // The branch depends on dayKey, not selectedDay, so setDay does not change which branch
        // runs. For day5 to day7 only noon and night set the label; morning and evening keep the
        // previous text.
        if (dayKey.equals("day5") | dayKey.equals("day6") | dayKey.equals("day7")) {
            if (period.equals(DayPart.NOON)) {
                dayLabelView.setText(getResources().getString(R.string.day_string));
            } else if (period.equals(DayPart.NIGHT)) {
                dayLabelView.setText("NUIT");
                dayLabelView.setText(getResources().getString(R.string.night_string));
            }
        } else {
            // For these display modes the label is made visible again and the background reset.
            if (dataProvider.getDisplayMode().equals(WidgetType.WEATHER_CONDITION)
                    || dataProvider.getDisplayMode().equals(WidgetType.WIND)
                    || dataProvider.getDisplayMode().equals(WidgetType.HUMIDITY)) {
                dayLabelView.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.mainmenu);
            }
            if (period.equals(DayPart.EVENING)) {
                dayLabelView.setText(getResources().getString(R.string.evening_string));
            } else if (period.equals(DayPart.NIGHT)) {
                dayLabelView.setText(getResources().getString(R.string.night_string));
            } else if (period.equals(DayPart.MORNING)) {
                dayLabelView.setText(getResources().getString(R.string.morning_string));
            } else if (period.equals(DayPart.NOON)) {
                dayLabelView.setText(getResources().getString(R.string.day_string));
            }
        }
    }

    /**
     * Sets the date and the day index and updates the texts.
     */
    public void setDate(String theDateToDisplay, int dayIndex) {
        // Neither setDate nor setDay calls refresh, so the day-part label reflects a new dayIndex
        // only at the next refresh.
        date = theDateToDisplay;
        this.dayIndex = dayIndex;
        updateTexts();
    }

    public void setDay(Day theDay) {
        selectedDay = theDay;
        updateTexts();
    }

    public void setInWidget(boolean isInWidget) {
        // Takes effect at the next refresh.
        inWidget = isInWidget;
    }

    /**
     * Keys other than day2 to day7 fall back to DAY_ONE; the key must be non-null.
     */
    private Day parseDay(String theDayKey) {
        Day result = Day.DAY_ONE;
        if (theDayKey.equals("day2")) {
            result = Day.DAY_TWO;
        } else if (theDayKey.equals("day3")) {
            result = Day.DAY_THREE;
        } else if (theDayKey.equals("day4")) {
            result = Day.DAY_FOUR;
        } else if (theDayKey.equals("day5")) {
            result = Day.DAY_FIVE;
        } else if (theDayKey.equals("day6")) {
            result = Day.DAY_SIX;
        } else if (dayKey.equals("day7")) {
            result = Day.DAY_SEVEN;
        }
        return result;
    }
}
