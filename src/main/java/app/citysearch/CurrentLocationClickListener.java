/*
 * Saves the resolved current location as a widget's city when the current-location text is tapped,
 * using the locality and cityId that CitySearchFragment's lookups filled in. It writes the same
 * Gson-serialized WidgetConfig entries in default SharedPreferences as the fragment's list
 * handlers. It puts locality into both the city and locality name fields and uses cityId as the
 * id.
 */
package app.citysearch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.weather.MessageType;
import com.google.gson.Gson;
import com.apps.mainpage.WidgetConfig;

import com.seltevex.weather.danemark.R;

class CurrentLocationClickListener implements View.OnClickListener {
    final CitySearchFragment fragment;

    CurrentLocationClickListener(CitySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until both a locality and a nearby city id are known, the same condition
        // updateViews uses to show this text.
        if (!fragment.locality.equals("") && fragment.cityId != -1) {
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(fragment.getContext());
            final Gson gson = new Gson();
            final SharedPreferences.Editor editor = prefs.edit();
            String message = fragment.getString(R.string.widget_city_name_update);
            if (!fragment.editMode) { // add a new widget
                // The new widget takes the next number, e.g. a stored count of 2 gives key
                // "widget3", and 3 is saved as the new count.
                int tmpNumber = prefs.getInt("widgetnumber", 0);
                tmpNumber++;
                fragment.widget.setType(fragment.widget.getType());
                fragment.widget.setNumber(tmpNumber);
                fragment.widget.setShowHighLow(fragment.widget.isShowHighLow());
                fragment.widget.setLocalityName(fragment.locality);
                fragment.widget.setCityName(fragment.locality);
                fragment.widget.setCityId(fragment.cityId);
                editor.putInt("widgetnumber", tmpNumber);

                String savedString = gson.toJson(fragment.widget);
                editor.putString("widget" + tmpNumber, savedString);
                editor.commit();
                message = fragment.getString(R.string.widget_added);

            } else { // edit existing widget
                WidgetConfig savedWidget = gson.fromJson(prefs.getString("widget" + fragment.widget.getPosition(), ""),
                        WidgetConfig.class);
                savedWidget.setCityName(fragment.locality);
                savedWidget.setLocalityName(fragment.locality);
                savedWidget.setCityId(fragment.cityId);
                String savedString = gson.toJson(savedWidget);
                editor.putString("widget" + fragment.widget.getPosition(), savedString);
                editor.commit();
            }

            // When the fragment sits in the main activity itself, that activity is refreshed
            // rather than finished. Otherwise the hosting activity closes, and the message is then
            // shown through the main activity.
            if (fragment.getActivity() == fragment.widgetHost.getMainActivity()) {
                fragment.widgetHost.getMainActivity().refresh();
            } else {
                fragment.getActivity().finish();
            }

            fragment.widgetHost.getMainActivity().showMessage(
                    fragment.getString(R.string.widget_management), message,
                    MessageType.INFORMATION);
        }
    }
}
