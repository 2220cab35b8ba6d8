package com.apps.views;

import android.content.Context;
import android.widget.ImageView;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.Refreshable;
import app.weather.ScreenHost;

/**
 * Icon that registers for refreshes and, unless built with conditionOnly true, shows only in
 * weather-condition mode.
 */
public class WeatherIconView extends ImageView implements Refreshable {

	private boolean conditionOnly = true;

	public WeatherIconView(Context context,boolean conditionsExpanded) {
		super(context);	
		// The flag takes the conditionsExpanded argument directly; true disables the mode-based
		// hiding in refresh.
		this.conditionOnly = conditionsExpanded;
		((ScreenHost)ServiceLocator.instance.get(ForecastSettings.class.getName())).addViewListener(this);
	}


	@Override
	public void refresh() {
		
		if(!conditionOnly){
			ScreenHost screen = (ScreenHost)ServiceLocator.instance.get(ForecastSettings.class.getName());
			if(!screen.getDisplayMode().equals(WidgetType.WEATHER_CONDITION)){
				this.setVisibility(GONE);
			}else{
				this.setVisibility(VISIBLE);
			}
		}
	}

}
