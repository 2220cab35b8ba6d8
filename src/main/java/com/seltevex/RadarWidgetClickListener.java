/*
 * Click handler on the widget picker. It builds a radar WidgetConfig, appends it to the widgets
 * kept in default shared preferences, announces it on the main activity and closes the picker,
 * without asking for a city first.
 */
package com.seltevex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.MessageType;
import app.weather.ScreenHost;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.seltevex.weather.danemark.R;

/**
 * Adds a radar widget at once, as SateliteWidgetClickListener adds a satellite one, then closes
 * the activity.
 */
class RadarWidgetClickListener implements View.OnClickListener {

    RadarWidgetClickListener(SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onClick(View arg) {
        WidgetConfig config=new WidgetConfig();
        config.setType(WidgetType.RADAR.getKey());
        config.setLocalityName(fragment.getString(R.string.add_radar_widget_string));
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        SharedPreferences.Editor sharedPreferencesEditor=sharedPreferences.edit();

        // Same numbering as the other widgets: counter n becomes n + 1, stored as "widget" + (n + 1).
        int currentWidget=sharedPreferences.getInt("widgetnumber",0);
        // With no counter stored yet, the default 0 makes this first widget number 1.
        ++currentWidget;
        config.setNumber(currentWidget);
        sharedPreferencesEditor.putInt("widgetnumber",currentWidget);
        sharedPreferencesEditor.putString("widget" + currentWidget,new com.google.gson.Gson().toJson(config));
        // commit writes synchronously, so the new widget is saved before the message is shown and
        // the activity finishes.
        sharedPreferencesEditor.commit();

        // The host screen is looked up with the ForecastSettings class name as its key.
        ScreenHost homeScreen=ServiceLocator.get(ForecastSettings.class.getName());
        homeScreen.getMainActivity().showMessage(fragment.getString(R.string.widget_management),fragment.getString(R.string.widget_added), MessageType.INFORMATION);
        // finish closes the whole picker activity, not only this fragment.
        fragment.getActivity().finish();
    }

    final SelectWidgetFragment fragment;
}
