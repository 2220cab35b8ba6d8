/*
 * Adds a satellite-image widget at once. It saves a named config to the default shared preferences
 * as the next numbered entry, shows a confirmation through the host's main activity, and closes
 * the activity. It uses the same "widgetnumber" counter and "widget<n>" keys that
 * SelectWidgetFragment reads.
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

class SateliteWidgetClickListener implements View.OnClickListener {

    SateliteWidgetClickListener( SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onClick( View arg) {

        fragment.getActivity().getSupportFragmentManager();

        WidgetConfig config=new WidgetConfig();
        config.setType(WidgetType.SATELITE.getKey());
        // Unlike the news widget, this config carries a display name, taken from a string
        // resource.
        config.setLocalityName(fragment.getString(R.string.add_satelite_widget_string));
        config.setRegionBased(false);
        config.setCityBased(false);
        config.setNumber(0);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        com.google.gson.Gson parser=new com.google.gson.Gson();
        SharedPreferences.Editor sharedPreferencesEditor=sharedPreferences.edit();

        // Example: with no counter saved yet, the default 0 becomes 1 and the entry goes under
        // "widget1".
        int currentWidget=sharedPreferences.getInt("widgetnumber",0);
        ++currentWidget;
        config.setType(config.getType());
        config.setNumber(currentWidget);
        config.setRegionBased(config.isRegionBased());
        sharedPreferencesEditor.putInt("widgetnumber",currentWidget);
        String currentWidgetPref=parser.toJson(config);
        sharedPreferencesEditor.putString("widget" + currentWidget,currentWidgetPref);
        // commit() writes synchronously, so the counter and the entry are stored before finish()
        // runs.
        sharedPreferencesEditor.commit();

        ScreenHost homeScreen=ServiceLocator.get(ForecastSettings.class.getName());
        // The host from ServiceLocator must have a main activity here. The message is shown there
        // before this activity closes.
        homeScreen.getMainActivity().showMessage(fragment.getString(R.string.widget_management),fragment.getString(R.string.widget_added), MessageType.INFORMATION);
        fragment.getActivity().finish();
    }

    final SelectWidgetFragment fragment;
}
