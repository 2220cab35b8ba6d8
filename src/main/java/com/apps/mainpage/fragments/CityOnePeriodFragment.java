/*
 * Shows one city's forecast for the current part of the day: a condition icon, a label for that
 * part and a temperature. onCreateView reads the city's id and name from the arguments. It draws
 * at once through showPeriod if the repository already holds the city, and otherwise registers for
 * onPlaceLoaded, which performs the same drawing. The part of the day comes from PeriodResolver
 * using the hour and three limits held in settings. onAnimationEnd opens the text forecast screen
 * for this city.
 */
package com.apps.mainpage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.PeriodResolver;
import app.di.ServiceLocator;
import app.weather.Conditions;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.ForecastRepository;
import app.weather.CityEntry;
import app.weather.MapAction;
import app.weather.MapPlace;
import app.weather.PlaceCallback;
import app.weather.PlaceRepository;
import app.weather.ScreenHost;

import com.apps.mainpage.WidgetFragment;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

public class CityOnePeriodFragment extends WidgetFragment implements PlaceCallback {

    private View rootView;

    /**
     * Set in onCreateView and reused in onAnimationEnd to build the CityEntry, so navigation
     * relies on the view having been created.
     */
    private String cityName;
    private int cityId;

    public CityOnePeriodFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_oneperiod_fragment,
                container, false);

        PlaceRepository repo = ServiceLocator.instance.getService(
                ForecastRepository.class.getName());
        // The fragment must be created with arguments holding these keys; a missing id reads as 0.
        cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        cityId = getArguments().getInt("KEY_CITY_ID");
        MapPlace currentCity = repo.getCity(cityId);
        // When the city isn't loaded yet, drawing waits for the repository to call onPlaceLoaded.
        if(currentCity != null)
            showPeriod(currentCity);
        else
            repo.addListener(this);

        return rootView;
    }

    @Override
    public void onPlaceLoaded(MapPlace location) {
        PlaceRepository repo = ServiceLocator.instance.getService(
                ForecastRepository.class.getName());
        // The location argument is ignored; the city is looked up again by the id argument, so any
        // place load redraws this city once the repository holds it, and does nothing while it
        // doesn't.
        MapPlace place = repo.getCity(getArguments()
                .getInt("KEY_CITY_ID"));
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        // Resolved on each call, so a redraw after the hour crosses a limit can show a different
        // part of the day.
        DayPart dayPart = PeriodResolver.resolve(settings.getHourOfDay(),
                settings.getMorningLimit(), settings.getNoonLimit(),
                settings.getEveningLimit());

        if (place != null) {
            ImageView condition = (ImageView) rootView
                    .findViewById(R.id.condition);
            // At night the icon comes from DAY_TWO's date, as in showPeriod.
            Conditions currentCondition = place
                    .getConditions(ForecastText.dateForDay(DayPart.NIGHT.equals(dayPart) ? Day.DAY_TWO : Day.DAY_ONE, settings), dayPart);
            if (currentCondition != null) {
                // conditionIconBig takes isDay, so the flag passed is true for morning and noon.
                boolean isNight = !ForecastText.isNight(dayPart);
                condition.setImageResource(ForecastText.conditionIconBig(
                        currentCondition.getProvider(), isNight));
            }

            TextView period = (TextView) rootView.findViewById(R.id.period);
            // This path takes the label from the application context and, unlike showPeriod, does
            // not check that the fragment is attached.
            String prefix = ForecastText.timeOfDayLabel(dayPart, MeteoMaroc
                    .getAppContext());
            period.setText(prefix);

            TextView mTemperature = (TextView) rootView
                    .findViewById(R.id.temperature);

            // The temperature always reads DAY_ONE for the resolved part, even at night when the
            // icon comes from DAY_TWO's date.
            if (place != null && place.getDay(Day.DAY_ONE) != null && place.getDay(Day.DAY_ONE).getConditions(dayPart) != null)
                mTemperature.setText(String.valueOf(place.getDay(Day.DAY_ONE)
                        .getConditions(dayPart).getTemperature() + "\u00B0"));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScreenHost settings = ServiceLocator.instance.getService(
                ForecastSettings.class.getName());
        settings.setLastAction(MapAction.MAP_MODE_SELECTION);
        MainActivity activity = settings.getMainActivity();
        // The CityEntry carries only the name and id saved in onCreateView.
        CityEntry location = new CityEntry();
        location.setName(cityName);
        location.setId(cityId);

        activity.openFragmentForTitle(
                activity.getString(R.string.drawer_weather_forecast_text_title),
                location);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public String getCityName() {
        return "";
    }

    private void showPeriod(MapPlace place) {
        // With no context, for instance when the fragment is detached, nothing is drawn.
        Context context = getContext();
        if (context != null) {
            if (place != null) {
                ScreenHost settings = ServiceLocator.instance.getService(
                        ForecastSettings.class.getName());
                DayPart dayPart = PeriodResolver.resolve(settings.getHourOfDay(),
                        settings.getMorningLimit(), settings.getNoonLimit(),
                        settings.getEveningLimit());
                Day day = Day.DAY_ONE;
                // Only night moves the icon lookup to DAY_TWO's date; every other part uses
                // DAY_ONE.
                if (DayPart.NIGHT.equals(dayPart)) {
                    day = Day.DAY_TWO;
                }
                ImageView condition = (ImageView) rootView
                        .findViewById(R.id.condition);
                Conditions currentCondition = place
                        .getConditions(ForecastText.dateForDay(day, settings), dayPart);
                if (currentCondition != null) {
                    // The night flag follows the resolved part of the day, not the chosen Day.
                    // conditionIconBig takes isDay, so the flag passed is true for morning and noon.
                    boolean isNight = !ForecastText.isNight(dayPart);
                    condition.setImageResource(ForecastText.conditionIconBig(
                            currentCondition.getProvider(), isNight));
                }

                TextView period = (TextView) rootView.findViewById(R.id.period);
                String prefix = ForecastText.timeOfDayLabel(dayPart, context);
                period.setText(prefix);

                TextView mTemperature = (TextView) rootView
                        .findViewById(R.id.temperature);
                if (place != null && place.getDay(Day.DAY_ONE) != null && place.getDay(Day.DAY_ONE).getConditions(dayPart) != null)
                    mTemperature.setText(String.valueOf(place.getDay(Day.DAY_ONE)
                            .getConditions(dayPart).getTemperature() + "\u00B0"));
            }
        }
    }
}
