/*
 * Empty marker type; PeriodWeatherDataView implements it and it declares nothing.
 */
package com.apps.views;

public abstract interface WeatherViewMarker
{
}
