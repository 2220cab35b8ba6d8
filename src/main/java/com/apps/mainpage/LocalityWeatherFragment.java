/*
 * Shows a seven-day high and low forecast for one city. onCreateView reads the city id from the
 * fragment arguments, looks the place up in the ForecastRepository from the ServiceLocator, and
 * fills seven groups of day name, max and min text views. Each day name comes from the host's last
 * date, is cut to its first three letters, upper-cased and then mapped to a localized name through
 * the resources. When the animation this fragment listens to ends, it asks the main activity to
 * open the forecast map screen by its drawer title.
 */
package com.apps.mainpage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import app.weather.Day;
import app.weather.ForecastRepository;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.ScreenHost;
import app.di.ForecastText;
import app.di.ServiceLocator;

import com.seltevex.MainActivity;
import com.seltevex.weather.danemark.R;

public class LocalityWeatherFragment extends WidgetFragment {

	private String				label = "";
	private View				rootView;

	protected Handler	handler	= new Handler();

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.widget_fragment_locality, container,
				false);
		ForecastRepository forecastDatabase = ServiceLocator.instance.get(ForecastRepository.class.getName());
		// The ScreenHost is registered under the ForecastSettings class name, not its own.
		ScreenHost host = ServiceLocator.instance.get(ForecastSettings.class.getName());
		// getArguments() must have been set before the view is created; a missing key gives
		// Bundle's default of 0.
		int cityID = getArguments().getInt("KEY_CITY_ID");
		MapPlace place = forecastDatabase.getCity(cityID);
		// With no matching place the inflated layout is returned with its default texts.
		if(place != null) {
			{
				TextView dayNameOne = ((TextView) rootView.findViewById(R.id.day1));
				String cs = ForecastText.dayLabel(Day.DAY_ONE, host.getLastDate());
				// Needs a label of at least three characters or substring throws; for example
				// "Monday" becomes "MON". toUpperCase uses the default locale.
				cs = cs.substring(0, 3).toUpperCase();
				dayNameOne.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_1)).setText(String.valueOf(place.getMax(Day.DAY_ONE)) + "°");
				((TextView) rootView.findViewById(R.id.min_1)).setText(String.valueOf(place.getMin(Day.DAY_ONE)) + "°");
			}
			{
				// Same steps as day one, for the second day and the day2, max_2 and min_2 views.
				TextView dayNameTwo = ((TextView) rootView.findViewById(R.id.day2));
				String cs = ForecastText.dayLabel(Day.DAY_TWO, host.getLastDate());
				cs = cs.substring(0, 3).toUpperCase();
				dayNameTwo.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_2)).setText(String.valueOf(place.getMax(Day.DAY_TWO)) + "°");
				((TextView) rootView.findViewById(R.id.min_2)).setText(String.valueOf(place.getMin(Day.DAY_TWO)) + "°");
			}
			{
				// Each block reads host.getLastDate() again, so all seven labels count from the
				// same date only if it stays unchanged during this method.
				TextView dayNameThree = ((TextView) rootView.findViewById(R.id.day3));
				String cs = ForecastText.dayLabel(Day.DAY_THREE, host.getLastDate());
				cs = cs.substring(0, 3).toUpperCase();
				dayNameThree.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_3)).setText(String.valueOf(place.getMax(Day.DAY_THREE)) + "°");
				((TextView) rootView.findViewById(R.id.min_3)).setText(String.valueOf(place.getMin(Day.DAY_THREE)) + "°");
			}
			{
				TextView dayNameFour = ((TextView) rootView.findViewById(R.id.day4));
				String cs = ForecastText.dayLabel(Day.DAY_FOUR, host.getLastDate());
				cs = cs.substring(0, 3).toUpperCase();
				dayNameFour.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_4)).setText(String.valueOf(place.getMax(Day.DAY_FOUR)) + "°");
				((TextView) rootView.findViewById(R.id.min_4)).setText(String.valueOf(place.getMin(Day.DAY_FOUR)) + "°");
			}
			{
				TextView dayNameFive = ((TextView) rootView.findViewById(R.id.day5));
				String cs = ForecastText.dayLabel(Day.DAY_FIVE, host.getLastDate());
				cs = cs.substring(0, 3).toUpperCase();
				dayNameFive.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_5)).setText(String.valueOf(place.getMax(Day.DAY_FIVE)) + "°");
				((TextView) rootView.findViewById(R.id.min_5)).setText(String.valueOf(place.getMin(Day.DAY_FIVE)) + "°");
			}
			{
				TextView dayNameSix = ((TextView) rootView.findViewById(R.id.day6));
				String cs = ForecastText.dayLabel(Day.DAY_SIX, host.getLastDate());
				cs = cs.substring(0, 3).toUpperCase();
				dayNameSix.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_6)).setText(String.valueOf(place.getMax(Day.DAY_SIX)) + "°");
				((TextView) rootView.findViewById(R.id.min_6)).setText(String.valueOf(place.getMin(Day.DAY_SIX)) + "°");
			}
			{
				TextView dayNameSeven = ((TextView) rootView.findViewById(R.id.day7));
				String cs = ForecastText.dayLabel(Day.DAY_SEVEN, host.getLastDate());
				cs = cs.substring(0, 3).toUpperCase();
				dayNameSeven.setText(ForecastText.localizedDayName(cs, getResources()));
				((TextView) rootView.findViewById(R.id.max_7)).setText(String.valueOf(place.getMax(Day.DAY_SEVEN)) + "°");
				((TextView) rootView.findViewById(R.id.min_7)).setText(String.valueOf(place.getMin(Day.DAY_SEVEN)) + "°");
			}
		}
		// Returned whether or not the place was found, so the fragment always has a view.
		return rootView;
	}

	@Override
	public String getCityName() {
		// Returns an empty name rather than the place's name.
		return "";
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// The host is fetched again here, since no reference to it is kept from onCreateView.
		ScreenHost host = ServiceLocator.instance.get(ForecastSettings.class.getName());
		final MainActivity mainActivity = host.getMainActivity();
		// Navigates by the localized drawer title string, with null as the second argument.
		mainActivity.openFragmentForTitle(mainActivity.getString(R.string.drawer_weather_forecast_map_title), null);
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {}
	@Override
	public void onAnimationStart(Animation arg0) {}
}
