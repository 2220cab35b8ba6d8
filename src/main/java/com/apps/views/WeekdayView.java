/*
 * Shows one day's tile in a forecast strip: a vertical, padded layout holding a weather icon for
 * the chosen day. At construction it looks up the shared screen host and registers as its view
 * listener. It then follows a MapPlace as that place's listener and relabels the day when a noon
 * forecast exists. Tapping the tile opens city selection.
 */
package com.apps.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.ForecastText;
import app.di.ServiceLocator;
import app.weather.Day;
import app.weather.DayPart;
import app.weather.ForecastSettings;
import app.weather.MapPlace;
import app.weather.PlaceListener;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import com.seltevex.SelectCityActivity;
import com.seltevex.weather.danemark.R;

public class WeekdayView extends LinearLayout implements PlaceListener, Refreshable,
		View.OnClickListener {

	/**
	 * Shared host found under the ForecastSettings class name; it supplies the last date, the main
	 * activity and reload.
	 */
	private ScreenHost controller;
	/**
	 * Text sizes are in sp, because setTextSize(float) uses scaled pixels.
	 */
	private int smallTextSize = 8;
	private int largeTextSize = 13;
	private int defaultTextSize = 12;
	private MapPlace model;
	private Day day = Day.DAY_ONE;
	private DaySize size = DaySize.SMALL;

	private WeatherWidgetView forecastIcon;
	private ImageView indicator;
	private TextView dayLabel;

	public WeekdayView(Context context, AttributeSet attrs, DaySize size) {
		super(context, attrs);
		this.size = size;
		controller = (ScreenHost) ServiceLocator.lookup(ForecastSettings.class.getName());
		controller.addViewListener(this);

		setBackgroundResource(R.drawable.blue951);
		// One params object is shared by every child view, so all children wrap their content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(6, 2, 3, 8);
		dayLabel = new TextView(context, attrs);
		dayLabel.setLayoutParams(params);
		dayLabel.setText("Lun");
		// SMALL tiles get 8sp plain text; any other size gets 13sp bold.
		if (size.equals(DaySize.SMALL)) {
			dayLabel.setTextSize((float) smallTextSize);
		} else {
			dayLabel.setTextSize((float) largeTextSize);
			dayLabel.setTypeface(null, Typeface.BOLD);
		}
		dayLabel.setTextColor(Color.argb(255, 0, 0, 102));
		dayLabel.setGravity(Gravity.CENTER);
		forecastIcon = new WeatherWidgetView(context);
		forecastIcon.setLayoutParams(params);
		forecastIcon.setPadding(0, 0, 0, 0);
		indicator = new ImageView(context, attrs);
		indicator.setLayoutParams(params);
		this.setOnClickListener(this);
		this.addView(forecastIcon);
	}

	// The label is only updated once a noon forecast exists for the day
	@Override
	public void onModelChanged(MapPlace p) {
		// The three-letter abbreviation comes from the day label (for example "monday" gives
		// "MON"), so that label must have at least three characters.
		if (p.getPeriodForecast(day, DayPart.NOON) != null)
			dayLabel.setText(ForecastText.localizedDayName(ForecastText.dayLabel(day,
					controller.getLastDate()).substring(0, 3).toUpperCase(), this.getResources()));
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(controller.getMainActivity(), SelectCityActivity.class);
		controller.getMainActivity().startActivity(i);
	}

	public void setDay(Day day) {
		this.day = day;
		forecastIcon.setDay(day);
	}

	public void setModel(MapPlace p) {
		// Detaching from the previous place stops its updates reaching this tile; p must be
		// non-null because a listener is added to it.
		MapPlace old = model;
		if (old != null) {
			old.removeListener(this);
		}
		model = p;
		model.addListener(this);
		forecastIcon.setModel(p);
		// Syncs the label at once rather than waiting for the next change.
		onModelChanged(p);
	}

	@Override
	public void refresh() {
		// The host reloads even before any model is set.
		controller.reload();
		if (model == null)
			return;
		if (size.equals(DaySize.SMALL))
			indicator.setVisibility(View.GONE);
		else
			indicator.setVisibility(View.VISIBLE);
	}

}
