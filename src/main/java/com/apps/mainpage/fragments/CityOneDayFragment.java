/*
 * Builds a one-day forecast widget for the city whose display name and id arrive in the fragment
 * arguments. onCreateView inflates the layout and fills it at once when the repository already
 * holds the city. Otherwise it POSTs to the settings' index store URL through Ion and hands the
 * response to ForecastLoader and ForecastCallback, which both receive this fragment.
 * onForecastLoaded writes temperatures and condition icons into rootView, so onCreateView must
 * have run first. When the widget's animation ends, the forecast screen opens for the same city;
 * saveCityId can separately start a Firestore read that goes to FirestoreForecastListener.
 */
package com.apps.mainpage.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.mainpage.WidgetFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.CityEntry;
import app.weather.MapAction;
import app.weather.MapPlace;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Fragment showing forecast details for a single day
 */
public class CityOneDayFragment extends WidgetFragment {

    /**
     * Inflated in onCreateView and read by onForecastLoaded; it stays null until onCreateView has
     * run.
     */
    private View rootView;
    /**
     * Name and id are copied from the arguments in onCreateView and reused by onAnimationEnd;
     * before that the name is null and the id is 0.
     */
    private String cityName;
    int cityId;

    /**
     * Runs only when animated icons are enabled and needsFetch accepts this city id. The day is
     * recorded before the Firestore read starts. The read targets the document named by the city
     * id in decimal (42 becomes "42") inside the cityForecastKey collection.
     */
    void saveCityId(int cityId) {
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        // If Firestore is off or needsFetch rejects this id, nothing is marked and no read starts.
        if (forecastSettings.isFirestoreEnabled() && forecastSettings.needsFetch(ForecastSettings.cityForecastKey, cityId)) {
            forecastSettings.markFetched(ForecastSettings.cityForecastKey, cityId);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(ForecastSettings.cityForecastKey)
                    .document(String.valueOf(cityId))
                    .get().addOnCompleteListener(new FirestoreForecastListener(this));
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        // The action is stored before the new fragment is opened.
        forecastSettings.setLastAction(MapAction.MAP_MODE_SELECTION);
        MainActivity activity = forecastSettings.getMainActivity();
        // Only the name and id are set on the entry, so the forecast screen gets exactly what this
        // widget was created with.
        CityEntry location = new CityEntry();
        location.setName(cityName);
        location.setId(cityId);
        activity.openFragmentForTitle(activity.getString(R.string.drawer_weather_forecast_text_title), location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate widget
        rootView = inflater.inflate(R.layout.widget_one_day_forecast, container, false);
        ForecastRepository repository = ServiceLocator.INSTANCE.getService(ForecastRepository.class.getName());
        ForecastSettings forecastSettings = ServiceLocator.INSTANCE.getService(ForecastSettings.class.getName());
        // getArguments() must be non-null. Bundle defaults make a missing id key read as 0 and a
        // missing name key read as null.
        cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        cityId = getArguments().getInt("KEY_CITY_ID");
        MapPlace cityEntity = repository.getCity(cityId);
        // A cached city is rendered before the view is returned. On a miss the layout keeps its
        // default contents until the network answer arrives.
        if (cityEntity != null) {
            // cache
            onForecastLoaded(cityEntity);
        } else {
            // server
            Map<String, List<String>> params = forecastSettings.getRequestParams();
            // Three keys are added to the settings' map, each as a one-element list. For city 42,
            // id and cityid both become ["42"] and api becomes [cityForecastKey]. Any keys already
            // in the map are sent as well.
            params.put("id", Arrays.asList(Integer.toString(cityId)));
            params.put("api", Arrays.asList(ForecastSettings.cityForecastKey));
            params.put("cityid", Arrays.asList(Integer.toString(cityId)));
            // The timeout is 12000 ms, which is 12 seconds.
            Ion.with(MeteoMaroc.getAppContext())
                    .load("POST", forecastSettings.indexStoreUrl)
                    .setTimeout(12000)
                    .setBodyParameters(params)
                    .as(new ForecastLoader(this))
                    .setCallback(new ForecastCallback(this));
        }
        return rootView;
    }


    void onForecastLoaded(MapPlace cityEntity) {
        // A null place, or one without DAY_ONE, leaves every view untouched. Each evening and
        // night part is checked separately, so a partial day still fills the views it has data
        // for.
        if (cityEntity != null && cityEntity.getDay(Day.DAY_ONE) != null) {

            TextView morningTemp = rootView.findViewById(R.id.morningtemperature);
            TextView dayTemp = rootView.findViewById(R.id.daytemperature);

            // The minimum goes to the morning view and the maximum to the day view, each with a
            // degree sign. A minimum of 7 shows "7°".
            morningTemp.setText(String.valueOf(cityEntity.getMin(Day.DAY_ONE)) + "\u00b0");
            dayTemp.setText(String.valueOf(cityEntity.getMax(Day.DAY_ONE)) + "\u00b0");
            // evening
            TextView eveningTmp = rootView.findViewById(R.id.eveningtemperature);
            if (cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.EVENING) != null) {
                eveningTmp.setText(String.valueOf(cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.EVENING).getTemperature()) + "\u00b0");
            }
            // night
            TextView nightTmp = rootView.findViewById(R.id.nighttemperature);
            // The night slot reads the NIGHT part of DAY_TWO, not DAY_ONE, so both the second day
            // and that part must exist.
            if (cityEntity.getDay(Day.DAY_TWO) != null && cityEntity.getDay(Day.DAY_TWO).getConditions(DayPart.NIGHT) != null) {
                nightTmp.setText(String.valueOf(cityEntity.getDay(Day.DAY_TWO).getConditions(DayPart.NIGHT).getTemperature()) + "\u00b0");
            }
            // morning image
            ImageView morningImage = rootView.findViewById(R.id.morningcondition);
            if (cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.MORNING) != null) {
                // The morning and day icons pass true to conditionIcon; the evening and night
                // icons pass false.
                morningImage.setImageResource(ForecastText.conditionIcon(cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.MORNING).getProvider(), true));
            }
            // day
            ImageView dayImage = rootView.findViewById(R.id.daycondition);
            if (cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.DAY) != null) {
                dayImage.setImageResource(ForecastText.conditionIcon(cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.DAY).getProvider(), true));
            }
            // evening
            ImageView eveningImage = rootView.findViewById(R.id.eveningcondition);
            if (cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.EVENING) != null) {
                eveningImage.setImageResource(ForecastText.conditionIcon(cityEntity.getDay(Day.DAY_ONE).getConditions(DayPart.EVENING).getProvider(), false));
            }
            // night
            ImageView nightImage = rootView.findViewById(R.id.nightcondition);
            if (cityEntity.getDay(Day.DAY_TWO) != null && cityEntity.getDay(Day.DAY_TWO).getConditions(DayPart.NIGHT) != null) {
                nightImage.setImageResource(ForecastText.conditionIcon(cityEntity.getDay(Day.DAY_TWO).getConditions(DayPart.NIGHT).getProvider(), false));
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public String getCityName() {
        // Always returns an empty string, whatever city is shown.
        return "";
    }
}
