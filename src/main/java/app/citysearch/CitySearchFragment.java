/*
 * Lets the user pick a city for a widget, either by name search or from the device's current
 * location, and saves the choice as Gson-serialized WidgetConfig in default SharedPreferences. The
 * search button sends the typed name to searchCities, whose CitySearchCallback fills cities and
 * calls updateViews to rebuild the list. The location button leads to fetchLocation, which fills
 * latitude, longitude and locality; loadNearbyCities then lets NearbyCityIdCallback set cityId.
 * Once both are known, updateViews shows the current-location text for
 * CurrentLocationClickListener. Tapping a list row saves that entry and finishes the activity.
 */
package app.citysearch;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.di.ServiceLocator;
import app.gps.LocationTracker;
import app.permissions.PermissionHelper;
import app.weather.ForecastSettings;
import app.weather.CityEntry;
import app.weather.MessageType;
import app.weather.Refreshable;
import app.weather.ScreenHost;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import com.apps.mainpage.WidgetConfig;

import com.seltevex.MeteoMaroc;
import com.seltevex.weather.danemark.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fields are package-private because the listener and callback classes in this package read and
 * write them directly.
 */
public class CitySearchFragment extends Fragment implements
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Looked up in onCreateView; while it is null, the item handlers do nothing.
     */
    ScreenHost widgetHost;
    /**
     * Replaced in place by CitySearchCallback; row positions in cityList index into this list, so
     * the adapter must be rebuilt whenever it changes.
     */
    ArrayList<CityEntry> cities = new ArrayList<CityEntry>();
    View rootView;
    ListView cityList;
    /**
     * False saves a new numbered widget; true rewrites the stored widget at widget.getPosition().
     */
    boolean editMode = false;
    WidgetConfig widget;
    /**
     * Empty until a location is resolved; together with cityId it decides whether updateViews
     * offers the current location.
     */
    String locality = "";
    /**
     * Stays -1 until NearbyCityIdCallback sets it, and keeps its value across later lookups.
     */
    int cityId = -1;
    /**
     * Set before loadNearbyCities, which builds its query from these coordinates.
     */
    double latitude;
    double longitude;

    public CitySearchFragment(WidgetConfig widget, boolean editMode) {
        this.widget = widget;
        this.editMode = editMode;
    }

    /**
     * Needs the fragment attached, since it uses getContext and getActivity. Holding either the
     * fine or the coarse permission is enough to go on. With neither, it only requests both, and
     * onRequestPermissionsResult calls back here once one is granted.
     */
    final void fetchLocation() {
        LocationManager locationManager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        PermissionHelper permissionHelper = new PermissionHelper();
        String[] necessaryPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // permission not granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is not checked when the answer comes back.
            requestPermissions(necessaryPermissions, 0);
        } else { // permission is granted
            // Only the network provider's cached fix is read here. With none, a LocationTracker is
            // started and LocationUpdateListener repeats the geocoding below.
            Location loc = locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();

                Geocoder gcd = new Geocoder(getContext(), Locale.getDefault());
                List<Address> addresses;
                try {
                    // Asks for at most one address; an IOException from the geocoder falls to the
                    // catch, which uses the coordinates as the locality.
                    addresses = gcd.getFromLocation(
                            loc.getLatitude(), loc.getLongitude(), 1);

                    // An empty geocoder result leaves locality at its previous value, possibly the
                    // empty string, so the current-location row may stay hidden.
                    if (addresses.size() > 0) {

                        for (int i = 0; i < addresses.size(); i++) {

                        }
                        String l = addresses.get(0).getLocality();
                        if (l != null) {
                            locality = l;
                        } else {
                            // With no locality name, each coordinate is written with at most four
                            // decimals, e.g. 12.345678 and 4.5 become "12.3457;4.5" in a locale
                            // whose decimal separator is a dot.
                            DecimalFormat df = new DecimalFormat();
                            df.setMaximumFractionDigits(4);
                            locality = df.format(loc
                                    .getLatitude())
                                    + ";"
                                    + df.format(loc.getLongitude());
                        }
                    }
                } catch (IOException e) {
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(4);
                    locality = df.format(loc.getLatitude())
                            + ";" + df.format(loc.getLongitude());
                }

                // The nearby-city request is asynchronous, so the updateViews call that follows
                // shows the location row only if an earlier request had already set cityId.
                this.loadNearbyCities();

                updateViews();
            } else {
                // no last known position, wait for a location update
                LocationTracker locationtracker = new LocationTracker();

                LocationTracker.LocationCallback cb = new LocationUpdateListener(this);
                locationtracker.startTracking(getContext(), cb);
            }
        }
    }

    /**
     * Callers must set locality, latitude and longitude first, since the query is built from them.
     * The JSON response goes to NearbyCityIdCallback, which sets cityId and redraws.
     */
    public void loadNearbyCities() {
        String url = "";
        try {
            url = ForecastSettings.locationsUrl
                    + URLEncoder.encode(locality, "UTF-8") + "&lat="
                    + latitude + "&long=" + longitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(MeteoMaroc.getAppContext());
        requestBuilder.load(url);
        ((Builders.Any.B) requestBuilder).asJsonArray().setCallback(new NearbyCityIdCallback(this));
    }

    /**
     * Saves the tapped city and closes the activity. In add mode the count under "widgetnumber"
     * goes up by one, e.g. 3 becomes 4, and the whole widget is stored under "widget4". In edit
     * mode the JSON stored under "widget" + position is read back, only its city name, locality
     * name and city id change, and it is written again.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Does nothing before onCreateView has set widgetHost or while no search result is loaded.
        if (widgetHost != null && cities.size() > 0) {
            CityEntry selectedLocation = cities.get(position);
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
                // The locality name field receives the entry's country name, while the city name
                // field gets the city's own name.
                widget.setLocalityName(selectedLocation.getCountryName());
                widget.setCityName(selectedLocation.getName());
                widget.setCityId(selectedLocation.getCityId());
                editor.putInt("widgetnumber", tmpNumber);

                String savedString = gson.toJson(widget);
                editor.putString("widget" + tmpNumber, savedString);
                // commit writes synchronously, so the new count and widget are stored before the
                // activity finishes.
                editor.commit();
                message = getString(R.string.widget_added);

            } else { // edit existing widget
                // The stored copy is used rather than the in-memory widget, so its other saved
                // settings are kept.
                WidgetConfig savedWidget = gson.fromJson(prefs.getString("widget" + widget.getPosition(), ""),
                        WidgetConfig.class);
                savedWidget.setCityName(selectedLocation.getName());
                savedWidget.setLocalityName(selectedLocation.getCountryName());
                savedWidget.setCityId(selectedLocation.getCityId());
                String savedString = gson.toJson(savedWidget);
                editor.putString("widget" + widget.getPosition(), savedString);
                editor.commit();
            }
            // Both branches report through the main activity before the hosting activity is
            // finished.
            widgetHost.getMainActivity().showMessage(
                    getString(R.string.widget_management), message,
                    MessageType.INFORMATION);
            (getActivity()).finish();
        }
    }

    /**
     * Does the same save as onItemClick and also carries showHighLow over, but onCreateView
     * registers only the click listener on cityList.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        if (widgetHost != null && cities.size() > 0) {
            CityEntry selectedLocation = cities.get(position);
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
                widget.setShowHighLow(widget.isShowHighLow());
                widget.setLocalityName(selectedLocation.getCountryName());
                widget.setCityName(selectedLocation.getName());
                widget.setCityId(selectedLocation.getCityId());
                editor.putInt("widgetnumber", tmpNumber);

                String savedString = gson.toJson(widget);
                editor.putString("widget" + tmpNumber, savedString);
                editor.commit();
                message = getString(R.string.widget_added);

            } else {
                WidgetConfig savedWidget = gson.fromJson(
                        prefs.getString("widget" + widget.getPosition(), ""),
                        WidgetConfig.class);
                savedWidget.setCityName(selectedLocation.getName());
                savedWidget.setLocalityName(selectedLocation.getCountryName());
                savedWidget.setCityId(selectedLocation.getCityId());
                String savedString = gson.toJson(savedWidget);
                editor.putString("widget" + widget.getPosition(), savedString);
                editor.commit();
            }
            widgetHost.getMainActivity().showMessage(
                    getString(R.string.widget_management), message,
                    MessageType.INFORMATION);
            (getActivity()).finish();
        }
    }

    /**
     * Requests cities whose name matches nameOfCity. The country id and lang values are fixed in
     * the query, and phonelang is the device language. The response replaces cities through
     * CitySearchCallback.
     */
    public void searchCities(String nameOfCity) {
        String url = "";
        try {
            url = ForecastSettings.nearbyCityUrl
                    + URLEncoder.encode(nameOfCity, "UTF-8")
                    + "&countryid=44&lang=EN&phonelang="
                    + java.util.Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }
        // Uses getContext, so this must run while the fragment is attached.
        LoadBuilder<Builders.Any.B> requestBuilder = Ion.with(getContext());
        requestBuilder.load(url);
        ((Builders.Any.B) requestBuilder).asJsonArray().setCallback(new CitySearchCallback(this));
    }

    /**
     * Wires the search, location and current-location controls, starts with an empty list, then
     * clicks search once so a search begins as soon as the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selectcitylayout, container,
                false);
        // The host is fetched from ServiceLocator under the ForecastSettings class name and cast
        // to ScreenHost.
        widgetHost = (ScreenHost) ServiceLocator.instance.get(ForecastSettings.class.getName());
        final ImageView searchbutton = (ImageView) rootView
                .findViewById(R.id.searchbutton);

        searchbutton.setOnClickListener(new CitySearchClickListener());

        final LocationManager mLocationManager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);

        final ImageView locationButton = (ImageView) rootView
                .findViewById(R.id.locationbutton);

        locationButton.setOnClickListener(
                new LocationButtonListener(this,
                        mLocationManager, locationButton));

        final TextView myCurrentLocationTextView = (TextView) rootView
                .findViewById(R.id.currentLocation);

        myCurrentLocationTextView.setOnClickListener(new CurrentLocationClickListener(this));
        cityList = (ListView) rootView
                .findViewById(R.id.mylist2);
        cityList.setOnItemClickListener(this);
        // An empty string adapter gives a blank list until updateViews installs one over the
        // CityEntry items.
        String[] values = new String[]{};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(rootView
                .getContext(), android.R.layout.simple_list_item_1, values);
        cityList.setAdapter(adapter);
        InputMethodManager imm = (InputMethodManager) rootView
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        searchbutton.callOnClick();
        return rootView;
    }

    /**
     * Called after each search, location lookup and nearby-city response. It first swaps in the
     * current-location row once locality and cityId are both set. Only when cities is non-empty
     * does it hide the search spinner and rebuild the adapter. With an empty result the spinner
     * stays visible and the old rows remain.
     */
    public void updateViews() {
        if (rootView != null) {
            ((ImageView) rootView.findViewById(R.id.searchbutton))
                    .setVisibility(View.VISIBLE);
            // preparation for location selection
            if (!locality.equals("") && cityId != -1) {
                final ProgressBar pb = (ProgressBar) rootView.findViewById(R.id.location_progressbar);
                final ImageView locationButton = (ImageView) rootView
                        .findViewById(R.id.locationbutton);

                final TextView myCurrentLocationTextView = (TextView) rootView
                        .findViewById(R.id.currentLocation);
                // Hiding the button and spinner and showing this text turns the location control
                // into the tappable entry that CurrentLocationClickListener saves.
                myCurrentLocationTextView.setText(locality);
                pb.setVisibility(View.GONE);
                locationButton.setVisibility(View.GONE);
                myCurrentLocationTextView.setVisibility(View.VISIBLE);
            }
        }

        if (cities.size() > 0) {
            if (rootView != null) {
                ((ImageView) rootView.findViewById(R.id.searchbutton))
                        .setVisibility(View.VISIBLE);
                ((ProgressBar) rootView
                        .findViewById(R.id.search_progressbar))
                        .setVisibility(View.INVISIBLE);
            }

            // The list shows each CityEntry through its toString.
            ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(rootView
                    .getContext(), android.R.layout.simple_list_item_1, cities.toArray());
            if (cityList != null)
                cityList.setAdapter(adapter);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The answer to fetchLocation's permission prompt: with a permission granted the location is
     * looked up, else the location button comes back.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One granted entry is enough, matching fetchLocation's either-permission check. An empty
        // grantResults, as from an interrupted request, restores the location button.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                fetchLocation();
                return;
            }
        }
        rootView.findViewById(R.id.location_progressbar).setVisibility(View.GONE);
        rootView.findViewById(R.id.locationbutton).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the search spinner, searches with the edit text's content and hides the keyboard; only
     * updateViews hides the spinner again, once results arrive.
     */
    private class CitySearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ImageView searchbutton = (ImageView) rootView.findViewById(R.id.searchbutton);
            ((ProgressBar) rootView
                    .findViewById(R.id.search_progressbar))
                    .setVisibility(View.VISIBLE);
            EditText et = (EditText) rootView.findViewById(R.id.citynameedittext);
            String nameOfCity = et.getText().toString();

            if (nameOfCity != null && nameOfCity != "") {
                searchCities(nameOfCity);
            }
            InputMethodManager imm = (InputMethodManager) rootView
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
}
