package com.apps.views;

import android.content.Context;
import android.widget.ImageView;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.Refreshable;
import app.weather.ScreenHost;

/**
 * Icon that registers for refreshes and, unless built with showInAllModes true, shows only in
 * weather-condition mode.
 */
public class WeatherIconView extends ImageView implements Refreshable {

	private boolean showInAllModes = true;

	public WeatherIconView(Context context,boolean showInAllModes) {
		super(context);	
		// The flag takes the showInAllModes argument directly; true disables the mode-based
		// hiding in refresh.
		this.showInAllModes = showInAllModes;
		((ScreenHost)ServiceLocator.instance.get(ForecastSettings.class.getName())).addViewListener(this);
	}


	@Override
	public void refresh() {
		
		if(!showInAllModes){
			ScreenHost screen = (ScreenHost)ServiceLocator.instance.get(ForecastSettings.class.getName());
			if(!screen.getDisplayMode().equals(WidgetType.WEATHER_CONDITION)){
				this.setVisibility(GONE);
			}else{
				this.setVisibility(VISIBLE);
			}
		}
	}

}
