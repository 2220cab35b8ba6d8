/*
 * Lets the user pick a country for a widget from an expandable list grouped by continent. The
 * search button fetches the whole region list from the maps URL. RegionsRequest tells Ion to parse
 * it as RegionList, RegionGroupsCallback groups it into regionGroups, and refresh installs a new
 * adapter. Tapping a country saves it into the Gson-serialized WidgetConfig in default
 * SharedPreferences, as a new numbered widget or over the stored one at widget.getPosition(), and
 * finishes the activity.
 */
package app.citysearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.weather.Country;
import app.weather.CountryCollection;
import app.weather.ForecastSettings;
import app.weather.MessageType;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import app.di.ServiceLocator;

import com.apps.mainpage.WidgetConfig;

import com.seltevex.weather.danemark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Of the list callbacks, only onChildClick does any work; Refreshable lets the host ask for a
 * redraw.
 */
public class RegionSelectFragment extends Fragment implements Refreshable,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
        ExpandableListView.OnChildClickListener {
    ExpandableListView regionList;
    /**
     * Null until the first response; group and child positions from the list index into it.
     */
    ArrayList<CountryCollection> regionGroups;

    boolean editMode = false;
    /**
     * Holds the last request URL built by searchRegions.
     */
    String url = "";
    View rootView;
    private ScreenHost widgetHost;
    private WidgetConfig widget;

    public RegionSelectFragment(WidgetConfig widget, boolean editMode) {
        this.widget = widget;
        this.editMode = editMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selectmaplayout, container,
                false);
        // Registering as a view listener gives the host a way to call refresh.
        widgetHost = (ScreenHost) ServiceLocator.instance.get(ForecastSettings.class.getName());
        widgetHost.addViewListener(this);
        final ImageView searchbutton = (ImageView) rootView
                .findViewById(R.id.searchbutton);

        searchbutton.setOnClickListener(new RegionSearchClickListener());

        regionList = (ExpandableListView) rootView
                .findViewById(R.id.mylist2);
        regionList.setOnItemSelectedListener(this);
        regionList.setOnItemClickListener(this);
        regionList.setOnChildClickListener(this);

        // An empty adapter gives a blank list until the first response arrives.
        ArrayList<CountryCollection> emptyGroups = new ArrayList<CountryCollection>();
        CityExpandableAdapter adapter = new CityExpandableAdapter(rootView.getContext(),
                emptyGroups);
        regionList.setAdapter(adapter);
        InputMethodManager imm = (InputMethodManager) rootView
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Starts a region request at creation, so the list loads without the user tapping search.
        searchbutton.callOnClick();
        return rootView;
    }

    /**
     * The nameOfCity argument does not go into the query: each call requests the full region list
     * for the device language. RegionsRequest supplies the response type, and RegionGroupsCallback
     * receives the result.
     */
    public void searchRegions(final String nameOfCity) {
        try {
            url = ForecastSettings.mapsUrl + "?lang=EN&phonelang="
                    + Locale.getDefault().getLanguage()
                    + "&encrypt=no";
        } catch (Exception e) {
        }
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(getContext());
        requestBuilder.load(url);
        ((Builders.Any.B) requestBuilder).as(new RegionsRequest(this))
                .setCallback(new RegionGroupsCallback(this));
    }

    /**
     * Saves the tapped country. In add mode the count under "widgetnumber" goes up by one, e.g. 5
     * becomes 6, and the widget is stored under "widget6". It takes the country name as locality,
     * the country id as text in the city-name field, and the country code under the "country"
     * extra. Edit mode sets the same three values on the stored copy. Returns false in every case.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        if (widgetHost != null && regionGroups.size() > 0) {
            Country selectedCountry = (Country) regionGroups.get(groupPosition)
                    .getCountries().get(childPosition);
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getContext());
            final Gson gson = new Gson();
            final SharedPreferences.Editor editor = prefs.edit();
            String message = getString(R.string.widget_city_name_update);
            if (!editMode) { // add a new widget
                int tmpNumber = prefs.getInt("widgetnumber", 0);
                tmpNumber++;
                widget.setType(widget.getType());
                widget.setNumber(tmpNumber);
                widget.setLocalityName(selectedCountry.getName());
                // The city-name field carries the country id as a string, e.g. id 12 becomes "12".
                widget.setCityName(String.valueOf(selectedCountry.getId()));
                widget.setShowHighLow(widget.isShowHighLow());

                // A fresh map holding just the country code is passed to setExtras.
                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("country", selectedCountry.getCode());
                widget.setExtras(extras);
                editor.putInt("widgetnumber", tmpNumber);

                String savedString = gson.toJson(widget);
                editor.putString("widget" + tmpNumber, savedString);
                widget.setShowHighLow(widget.isShowHighLow());
                editor.commit();
                message = getString(R.string.widget_added);

            } else { // edit existing widget
                // The stored copy keeps its other settings. Gson returns null for an empty string,
                // so a missing entry means no write, yet the message is still shown and the
                // activity still finishes.
                WidgetConfig savedWidget = gson.fromJson(
                        prefs.getString("widget" + widget.getPosition(), ""),
                        WidgetConfig.class);
                if (savedWidget != null) {
                    HashMap<String, String> extras = new HashMap<String, String>();
                    extras.put("country", selectedCountry.getCode());

                    savedWidget.setExtras(extras);
                    savedWidget.setLocalityName(selectedCountry
                            .getName());
                    savedWidget.setCityName(String.valueOf(selectedCountry.getId()));
                    String savedString = gson.toJson(savedWidget);
                    editor.putString("widget" + widget.getPosition(),
                            savedString);
                    editor.commit();
                }
            }

            widgetHost.getMainActivity().showMessage(
                    getString(R.string.widget_management), message,
                    MessageType.INFORMATION);
            (getActivity()).finish();
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // on changing data refresh the listview
    @Override
    public void refresh() {
        // With null or empty groups nothing changes, so the search spinner stays visible until a
        // non-empty result arrives.
        if (regionGroups != null && regionGroups.size() > 0) {
            if (rootView != null) {
                ((ImageView) rootView.findViewById(R.id.searchbutton))
                        .setVisibility(View.VISIBLE);
                ((ProgressBar) rootView
                        .findViewById(R.id.search_progressbar))
                        .setVisibility(View.INVISIBLE);
            }
            CityExpandableAdapter adapter = new CityExpandableAdapter(rootView.getContext(),
                    regionGroups);
            if (regionList != null) {
                regionList.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows the spinner, starts the region request and hides the keyboard; the typed text is
     * passed along, but searchRegions does not put it into the URL.
     */
    private class RegionSearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ImageView searchbutton = (ImageView) rootView.findViewById(R.id.searchbutton);
            ((ProgressBar) rootView
                    .findViewById(R.id.search_progressbar))
                    .setVisibility(View.VISIBLE);
            EditText et = (EditText) rootView.findViewById(R.id.citynameedittext);
            String nameOfCity = et.getText().toString();
            searchRegions(nameOfCity);
            InputMethodManager imm = (InputMethodManager) rootView
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
}
