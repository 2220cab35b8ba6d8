/*
 * Adds a news widget at once. It saves a new config to the default shared preferences, tells the
 * user, and closes the activity. Saved widgets are numbered 1 to N, with N kept under
 * "widgetnumber"; SelectWidgetFragment reads them back in that layout.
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

class NewsWidgetClickListener implements View.OnClickListener {

    NewsWidgetClickListener( SelectWidgetFragment parent)
    {
        fragment=parent;
    }

    @Override
    public void onClick( View arg) {
        fragment.getActivity().getSupportFragmentManager();

        WidgetConfig config=new WidgetConfig();
        config.setType(WidgetType.NEWS.getKey());
        // A news widget is tied to neither a region nor a city, so no search screen follows this
        // tap.
        config.setRegionBased(false);
        config.setCityBased(false);
        config.setNumber(0);
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
        com.google.gson.Gson parser=new com.google.gson.Gson();
        SharedPreferences.Editor sharedPreferencesEditor=sharedPreferences.edit();

        // Example: with "widgetnumber" at 3, the new widget gets number 4 and its JSON is stored
        // under "widget4".
        int currentWidget=sharedPreferences.getInt("widgetnumber",0);
        ++currentWidget;
        config.setType(config.getType());
        config.setNumber(currentWidget);
        config.setRegionBased(config.isRegionBased());
        sharedPreferencesEditor.putInt("widgetnumber",currentWidget);
        String currentWidgetPref=parser.toJson(config);
        sharedPreferencesEditor.putString("widget" + currentWidget,currentWidgetPref);
        // commit() writes synchronously, so the counter and the entry are stored before the
        // activity finishes.
        sharedPreferencesEditor.commit();

        ScreenHost homeScreen=ServiceLocator.get(ForecastSettings.class.getName());
        homeScreen.getMainActivity().showMessage(fragment.getString(R.string.widget_management),fragment.getString(R.string.widget_added), MessageType.INFORMATION);
        fragment.getActivity().finish();
    }

    final SelectWidgetFragment fragment;
}
