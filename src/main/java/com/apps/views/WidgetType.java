/*
 * Display modes; the tile view draws WIND, WEATHER_CONDITION, HUMIDITY and POP.
 */
package com.apps.views;

public enum WidgetType {
	
	WIND,WEATHER_CONDITION,EPHEMERIS,TIDE,HUMIDITY,POP,CITY;

	

}
