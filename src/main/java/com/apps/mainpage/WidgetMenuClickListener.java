/*
 * Handles the widget popup menu for one WidgetFragment. Delete removes "widget<id>" from the
 * default preferences and shows a message; MainPageFragment sees the removed key and rebuilds its
 * board. Update opens UpdateWidgetActivity with the widget's type, id and default flag.
 */
package com.apps.mainpage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.MessageType;
import app.weather.ScreenHost;

import com.seltevex.MeteoMaroc;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.weather.danemark.R;

class WidgetMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    final WidgetFragment widgetFragment;

    WidgetMenuClickListener(WidgetFragment widgetFragment) {
        this.widgetFragment = widgetFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A missing id reads as 0, which would point the delete at "widget0", the map tile's key.
        final int widgetId = widgetFragment.getArguments().getInt("KEY_WIDGET_ID");
        final String widgetType = widgetFragment.getArguments().getString("KEY_WIDGET_TYPE");
        final boolean isDefaultWidget = widgetFragment.getArguments().getBoolean("KEY_WIDGET_IS_DEFAULT");

        switch (item.getItemId()) {
            case R.id.delete:

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
                SharedPreferences.Editor editor = preferences.edit();
                // The removal takes effect, and change listeners fire, only at commit below, after
                // the message is shown.
                editor.remove("widget" + widgetId);
                ((ScreenHost) ServiceLocator.getService(ForecastSettings.class.getName())).getMainActivity().showMessage(widgetFragment.getString(R.string.widget_management), widgetFragment.getString(R.string.widget_deleted), MessageType.INFORMATION);
                editor.commit();

                break;
            case R.id.update:

                Intent updateIntent = new Intent(MeteoMaroc.getAppContext(),
                        UpdateWidgetActivity.class);
                updateIntent.putExtra("KEY_WIDGET_TYPE", widgetType);
                updateIntent.putExtra("KEY_WIDGET_ID", widgetId);
                updateIntent.putExtra("KEY_WIDGET_IS_DEFAULT", isDefaultWidget);
                // The activity is started from the fragment, so it runs on top of the current
                // screen.
                widgetFragment.startActivity(updateIntent);

                break;
        }
        // true is returned for every item, including ids neither case matches, so the click is
        // always consumed.
        return true;
    }

}
