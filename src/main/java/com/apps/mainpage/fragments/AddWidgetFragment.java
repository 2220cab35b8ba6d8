/*
 * Provides the tile that adds a new widget: a click on its view starts AddWidgetActivity, and the
 * end of an animation asks the main activity, found through ServiceLocator, to open the
 * forecast-map screen by its title. It is not tied to a city, so getCityName returns an empty
 * string.
 */
package com.apps.mainpage.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;

import com.apps.mainpage.WidgetFragment;
import com.seltevex.AddWidgetActivity;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

public class AddWidgetFragment extends WidgetFragment implements
		View.OnClickListener {
	private View addWidgetView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		addWidgetView = inflater.inflate(R.layout.item_home_widget_add_widget, container,
				false);
		addWidgetView.setOnClickListener(this);
		return addWidgetView;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// The service is registered under the ForecastSettings class name but is used as a
		// ScreenHost to reach the MainActivity.
		MainActivity main = ((ScreenHost) ServiceLocator.INSTANCE
				.getService(ForecastSettings.class.getName())).getMainActivity();
		main.openFragmentForTitle(main.getString(R.string.drawer_weather_forecast_map_title), null);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View arg0) {
		// The fragment's startActivity launches through its host activity; the application context
		// only names the package for the intent.
		startActivity(new Intent(MeteoMaroc.getAppContext(),
				AddWidgetActivity.class));
		
	}

	@Override
	public String getCityName() {
		return "";
	}
}
