/*
 * Shows a circular day menu: a central calendar button with the day name and number, and a ring of
 * four day-part buttons (morning, noon, evening and night) that the calendar button opens and
 * closes with animations. initialize inflates the layout, reads the day key from the first styled
 * attribute, takes the shared ScreenHost from ServiceLocator and registers the view as its
 * listener. On each refresh, the host's day part for this day sets the caption and picks which
 * icon shows its selected drawable. The open or closed state lives in menuState, which only
 * onClick and collapse change, and both report each change to the host through setMenuOpen.
 */
package com.apps.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.MapAction;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import com.seltevex.weather.danemark.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleMenuView extends RelativeLayout implements View.OnClickListener, Refreshable {
    Animation growFromCenterAnimation;
    Animation fadeToCenterAnimation;
    Animation increaseSizeAnimation;
    Animation reduceSizeAnimation;
    private Animation clickAnimation;
    View periodButtonsView;
    View calendarMenuView;
    View selectedPeriodView;
    View morningView;
    View noonView;
    View eveningView;
    View nightView;
    private Typeface typeface;
    private float density;
    /**
     * 0 means the ring is open; any other value counts as closed, and the closing code stores 4.
     * It starts closed, so the first click opens the ring.
     */
    private int menuState = 4;
    private TextView selectedPeriodText;
    ScreenHost weatherModel;
    private String dayKey;

    public CircleMenuView(Context theContext) {
        super(theContext);
        initialize(null);
    }

    public CircleMenuView(Context theContext, AttributeSet theAttributeSet) {
        super(theContext, theAttributeSet);
        initialize(theAttributeSet);
    }

    public CircleMenuView(Context theContext, AttributeSet theAttributeSet, int theDefaultStyle) {
        super(theContext, theAttributeSet, theDefaultStyle);
        initialize(theAttributeSet);
    }

    @Override
    public void refresh() {
        // All icons go back to their plain drawables first, so only the current part ends up
        // selected. A day part outside the four leaves every icon plain and the caption unchanged.
        updateIcons();
        DayPart dayPart = weatherModel.getDayViewValue(getDay());
        if (dayPart.equals(DayPart.EVENING)) {
            selectedPeriodText.setText(getResources().getString(R.string.evening_string));
            ((ImageView) eveningView).setImageResource(R.drawable.sunset_selected);
        } else if (dayPart.equals(DayPart.NIGHT)) {
            selectedPeriodText.setText(getResources().getString(R.string.night_string));
            ((ImageView) nightView).setImageResource(R.drawable.night_selected);
        } else if (dayPart.equals(DayPart.MORNING)) {
            selectedPeriodText.setText(getResources().getString(R.string.morning_string));
            ((ImageView) morningView).setImageResource(R.drawable.sunrize_selected);
        } else if (dayPart.equals(DayPart.NOON)) {
            selectedPeriodText.setText(getResources().getString(R.string.day_string));
            ((ImageView) noonView).setImageResource(R.drawable.sunday_selected);
        }
    }

    private void initialize(AttributeSet theAttributeSet) {
        // Inflating first makes the ids below resolvable by findViewById.
        inflate(this.getContext(), R.layout.circlemenu, this);
        dayKey = "day1";
        density = getResources().getDisplayMetrics().density;
        if (theAttributeSet != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(theAttributeSet,
                    R.styleable.CircleMenuView, 0, 0);
            // First attribute of the CircleMenuView styleable; when it is absent, or no attributes
            // are given, the key is day1.
            dayKey = attributes.getString(0);
        }
        if (dayKey == null) {
            dayKey = "day1";
        }

        weatherModel = (ScreenHost) ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());

        // The host's main activity must be available when this view is built.
        typeface = weatherModel.getMainActivity().getTypeface();

        String monthName = "";

        String number = "";
        // Keys other than day1 to day7 leave both texts empty. Each branch needs dayLabel to
        // return at least three characters for substring.
        if (dayKey.equals("day1")) {
            monthName = ForecastText.dayLabel(Day.DAY_ONE, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_ONE, weatherModel.getLastDate()));
        } else if (dayKey.equals("day2")) {
            monthName = ForecastText.dayLabel(Day.DAY_TWO, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_TWO, weatherModel.getLastDate()));
        } else if (dayKey.equals("day3")) {
            monthName = ForecastText
                    .dayLabel(Day.DAY_THREE, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_THREE, weatherModel.getLastDate()));
        } else if (dayKey.equals("day4")) {
            monthName = ForecastText.dayLabel(Day.DAY_FOUR, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_FOUR, weatherModel.getLastDate()));
        } else if (dayKey.equals("day5")) {
            monthName = ForecastText.dayLabel(Day.DAY_FIVE, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_FIVE, weatherModel.getLastDate()));
        } else if (dayKey.equals("day6")) {
            monthName = ForecastText.dayLabel(Day.DAY_SIX, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_SIX, weatherModel.getLastDate()));
        } else if (dayKey.equals("day7")) {
            monthName = ForecastText.dayLabel(Day.DAY_SEVEN, weatherModel.getLastDate()).substring(0, 3)
                    .toUpperCase();
            number = extractNumber(ForecastText.dayLabel(Day.DAY_SEVEN, weatherModel.getLastDate()));
        }

        clickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.image_click);
        weatherModel = (ScreenHost) ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        periodButtonsView = (View) findViewById(R.id.circle_menu_periodbuttons);
        calendarMenuView = (View) findViewById(R.id.calenddarmenu);
        selectedPeriodView = (View) findViewById(R.id.circle_menu_selected_period);
        growFromCenterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_from_center);
        fadeToCenterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fadout_to_center);
        // Only the calendar button sends clicks to onClick; each period button gets its own
        // listener, which receives this view.
        findViewById(R.id.calenddarmenu).setOnClickListener(this);
        increaseSizeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.increasesize);
        reduceSizeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.reducesize);

        TextView dayTextView = (TextView) findViewById(R.id.calendar_menu_day_name);
        dayTextView.setTypeface(typeface);

        // The first three letters of the day label, upper-cased, pass through localizedDayName
        // before display.
        dayTextView.setText(ForecastText.localizedDayName(monthName, getResources()));

        TextView dayNumberTextView = (TextView) findViewById(R.id.calendar_menu_day_number);

        dayNumberTextView.setText(number);

        selectedPeriodText = (TextView) findViewById(R.id.circle_menu_selected_period);
        selectedPeriodText.setTypeface(typeface);
        morningView = (View) findViewById(R.id.weather_period_morning_menu);
        morningView.setOnClickListener(new MorningClickListener(this));
        noonView = (View) findViewById(R.id.weather_period_noon_menu);
        noonView.setOnClickListener(new NoonClickListener(this));
        eveningView = (View) findViewById(R.id.weather_period_evening_menu);
        eveningView.setOnClickListener(new EveningClickListener(this));

        nightView = (View) findViewById(R.id.weather_period_night_menu);
        nightView.setOnClickListener(new NightClickListener(this));

        // For the first day, morning, noon and evening are hidden once the cached day index
        // exceeds getMorningLimit, getNoonLimit and getEveningLimit respectively. Night always stays. A
        // cache index of 10 against a getMorningLimit of 8 hides morning.
        int dayIndex = weatherModel.getHourOfDay();

        // For any day other than day1, all four period buttons stay visible.
        if (dayKey.equals("day1")) {
            if (dayIndex > weatherModel.getMorningLimit()) {
                morningView.setVisibility(View.GONE);
            }
            if (dayIndex > weatherModel.getNoonLimit()) {
                noonView.setVisibility(View.GONE);
            }
            if (dayIndex > weatherModel.getEveningLimit()) {
                eveningView.setVisibility(View.GONE);
            }
        }
        // Registration lets the host call refresh. initialize does not call it, so no icon shows
        // as selected before the first refresh.
        weatherModel.addViewListener(this);
    }

    /**
     * Returns the first run of digits in the string, or an empty string when it has none.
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

    @Override
    public void onClick(View theView) {
        // The action is recorded on every click, whether it opens or closes the ring.
        weatherModel.setLastAction(MapAction.MAP_MODE_SELECTION);
        if (menuState == 0) {
            // setMenuOpen receives false when the menu closes and true when it opens.
            weatherModel.setMenuOpen(false);
            periodButtonsView.startAnimation(fadeToCenterAnimation);
            calendarMenuView.startAnimation(reduceSizeAnimation);
            // INVISIBLE keeps the ring's space in the layout, unlike GONE.
            periodButtonsView.setVisibility(View.INVISIBLE);
            menuState = 4;
        } else {
            weatherModel.setMenuOpen(true);
            periodButtonsView.startAnimation(growFromCenterAnimation);
            calendarMenuView.startAnimation(increaseSizeAnimation);
            periodButtonsView.setVisibility(View.VISIBLE);
            menuState = 0;
        }
    }

    /**
     * Closes the ring of period buttons, as the closing branch of onClick does.
     */
    void collapse() {
        // Unlike onClick it does not check menuState, so calling it on a closed menu still plays
        // the closing animations and reports the menu as closed again.
        weatherModel.setMenuOpen(false);
        periodButtonsView.startAnimation(fadeToCenterAnimation);
        calendarMenuView.startAnimation(reduceSizeAnimation);
        periodButtonsView.setVisibility(View.INVISIBLE);
        menuState = 4;
    }

    /**
     * Maps the day key to a Day: day2 to day7 map to their days, and any other key, day1 included,
     * gives DAY_ONE. refresh uses the result to query the host.
     */
    Day getDay() {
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

    /**
     * Resets every period icon to its unselected drawable; refresh calls it before marking the
     * current one.
     */
    final void updateIcons() {
        ((ImageView) morningView).setImageResource(R.drawable.sunrize);
        ((ImageView) noonView).setImageResource(R.drawable.sunday);
        ((ImageView) eveningView).setImageResource(R.drawable.sunset);
        ((ImageView) nightView).setImageResource(R.drawable.night);
    }

}
