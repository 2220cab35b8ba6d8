/*
 * Builds the dashboard of weather tiles and rebuilds it on every resume from the default shared
 * preferences. First comes a country map tile, restored from JSON under "widget0" or created and
 * saved on first run. Next comes a fixed row of tiles for the chosen city: image, hourly, alert,
 * one-day, ephemeris and one-period. Last come the user-added tiles "widget1" to
 * "widget<widgetnumber>". onCreateView must run first, because it binds the board, registers for
 * preference changes and shows or hides the banner ad. Removing a key while the fragment is
 * resumed triggers a rebuild.
 */
package com.apps.mainpage;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.di.ServiceLocator;
import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import com.google.gson.Gson;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.seltevex.weather.danemark.R;

import java.util.HashMap;
import java.util.List;

public class MainPageFragment extends Fragment implements
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private List<WidgetConfig> widgets;

    /**
     * Bound in onCreateView and null before it, so loadWidgets and WidgetLayoutRefresher depend on
     * the view having been created.
     */
    private TableauDeBordView widgetBoard;

    private ScrollView scrollView;

    private View rootView;

    @Override
    public void onResume() {

        super.onResume();
        // Rebuilding here shows changes made elsewhere, such as in the update screen, when the
        // user comes back.
        loadWidgets();
    }

    private void loadWidgets() {
        // Clearing first keeps the board from stacking a second copy of every tile on each resume.
        widgetBoard.clearChildren();
        SharedPreferences preferences;
        widgets = WidgetRepository.getInstance().getWidgets();
        // The host is looked up under the ForecastSettings class name; its Activity serves as the
        // Context for preferences and tiles, and it supplies the high/low setting.
        ScreenHost mainActivity = ServiceLocator.getService(ForecastSettings.class.getName());
        preferences = PreferenceManager
                .getDefaultSharedPreferences(mainActivity.getMainActivity());
        // The defaults 954 and "Copenhaguen" apply until a city is chosen; every city-bound tile
        // below shares these two values.
        int cityId = preferences.getInt("danemarkweathercityid", 954);
        String displayedCityName = preferences.getString(
                "danemarkdisplayedfavoriscity",
                "Copenhaguen");

        Gson configGson = new Gson();

        // An empty string means no map config has been saved yet.
        String toParse = preferences.getString("widget0", "");

        if (!toParse.equals("")) {
            // A saved config is used as stored, so later changes to the high/low setting do not
            // reach this tile.
            WidgetConfig mapConfig = configGson.fromJson(toParse, WidgetConfig.class);
            TileWidgetView countryMapTile = new TileWidgetView(mainActivity.getMainActivity(), mapConfig);
            countryMapTile.setOnClickListener(this);
            widgetBoard.addTile(countryMapTile);
        } else {
            // On first run the default map config gets number 0 to match its key "widget0", and it
            // is saved below so that later loads take the branch above.
            WidgetConfig mapWidgetConfig = new WidgetConfig();
            mapWidgetConfig.setVisible(true);
            mapWidgetConfig.setType(WidgetType.MAP_ADDITIONAL.getKey());
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("country", "Danemark");
            mapWidgetConfig.setExtras(extras);
            mapWidgetConfig.setShowHighLow(mainActivity.isHighLowEnabled());
            mapWidgetConfig.setLocalityName("Danemark");
            mapWidgetConfig.setCityName("5");
            mapWidgetConfig.setNumber(0);
            TileWidgetView countryMapTile = new TileWidgetView(mainActivity.getMainActivity(), mapWidgetConfig);
            countryMapTile.setOnClickListener(this);
            widgetBoard.addTile(countryMapTile);

            SharedPreferences.Editor mEditor = preferences.edit();
            String mapConfigJson = configGson.toJson(mapWidgetConfig);

            int widgetCommenceIndex = preferences.getInt("widgetnumber", 0);
            // The write fires onSharedPreferenceChanged, but the key now exists, so contains() is
            // true and it causes no nested rebuild; commit writes synchronously.
            mEditor.putString("widget0", mapConfigJson).commit();

        }

        // weather icon

        WidgetConfig weatherImageConfig = new WidgetConfig();
        // The fixed tiles are added in this order after the map and before any user tiles.
        weatherImageConfig.setVisible(true);
        weatherImageConfig.setType(WidgetType.CITY_IMAGE.getKey());
        weatherImageConfig.setCityId(cityId);
        weatherImageConfig.setLocalityName(displayedCityName);
        TileWidgetView weatherImage = new TileWidgetView(mainActivity.getMainActivity(), weatherImageConfig);
        weatherImage.setOnClickListener(this);
        widgetBoard.addTile(weatherImage);

        // hourly temp

        WidgetConfig hourlyConfig = new WidgetConfig();

        hourlyConfig.setVisible(true);
        hourlyConfig.setType(WidgetType.HOURLY.getKey());
        hourlyConfig.setCityId(cityId);
        hourlyConfig.setLocalityName(displayedCityName);

        TileWidgetView hourlyWidget = new TileWidgetView(
                mainActivity.getMainActivity(), hourlyConfig);
        hourlyWidget.setOnClickListener(this);
        widgetBoard.addTile(hourlyWidget);

        // alert
        WidgetConfig alertConfig = new WidgetConfig();
        // This tile takes no city id; its title comes from a string resource instead of the city
        // name.
        alertConfig.setType(WidgetType.ALERT_IMAGE.getKey());
        alertConfig.setShowHighLow(false);
        alertConfig.setLocalityName(mainActivity.getMainActivity().getResources()
                .getString(R.string.alert_widget_title));
        alertConfig.setVisible(true);
        TileWidgetView alertWidget = new TileWidgetView(mainActivity.getMainActivity(), alertConfig);
        alertWidget.setOnClickListener(this);
        widgetBoard.addTile(alertWidget);

        WidgetConfig oneDayConfig = new WidgetConfig();
        oneDayConfig.setType(WidgetType.CITY_ONE_DAY.getKey());
        oneDayConfig.setVisible(true);
        oneDayConfig.setCityId(cityId);
        oneDayConfig.setLocalityName(displayedCityName);
        TileWidgetView localWidget = new TileWidgetView(mainActivity.getMainActivity(), oneDayConfig);
        localWidget.setOnClickListener(this);
        widgetBoard.addTile(localWidget);

        // ephemeries

        WidgetConfig ephemerisConfig = new WidgetConfig();

        ephemerisConfig.setType(WidgetType.EPHEMERIS.getKey());
        // Auto refresh is turned off for the ephemeris tile only.
        ephemerisConfig.setAutoRefresh(false);
        ephemerisConfig.setVisible(true);
        ephemerisConfig.setCityId(cityId);
        ephemerisConfig.setLocalityName(displayedCityName);
        TileWidgetView ephWidget = new TileWidgetView(mainActivity.getMainActivity(), ephemerisConfig);
        ephWidget.setOnClickListener(this);
        widgetBoard.addTile(ephWidget);

        WidgetConfig onePeriodConfig = new WidgetConfig();

        onePeriodConfig.setType(WidgetType.CITY_ONE_PERIOD.getKey());
        onePeriodConfig.setVisible(true);
        onePeriodConfig.setCityId(cityId);
        onePeriodConfig.setLocalityName(displayedCityName);
        TileWidgetView onePeriodWidget = new TileWidgetView(mainActivity.getMainActivity(), onePeriodConfig);

        widgetBoard.addTile(onePeriodWidget);

        // Tiles the user added (widget1..widget<widgetnumber>, saved by the add-widget flow), in
        // that order; a deleted one has no key any more and is skipped.
        for (int i = 1; i <= preferences.getInt("widgetnumber", 0); i++) {
            // A removed key reads as "", which Gson parses to null; with widgetnumber 3 and
            // widget2 deleted, only widget1 and widget3 are added.
            WidgetConfig added = configGson.fromJson(preferences.getString("widget" + i, ""), WidgetConfig.class);
            if (added != null) {
                widgetBoard.addTile(new TileWidgetView(mainActivity.getMainActivity(), added));
            }
        }

        // On Jelly Bean and older, a measure and layout pass is forced now and again 200 ms later
        // via WidgetLayoutRefresher on this thread's looper.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
            new Handler().postDelayed(new WidgetLayoutRefresher(), 200);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {

            widgetBoard.measure(widgetBoard.getMeasuredWidth(),
                    widgetBoard.getMeasuredHeight());
            widgetBoard.requestLayout();
            widgetBoard.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_pageprincipale, container,
                false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        AdView adViewtop = (AdView) rootView.findViewById(R.id.admainmap);

        widgetBoard = (TableauDeBordView) rootView.findViewById(R.id.vgv);
        // The board receives the enclosing ScrollView it sits in.
        widgetBoard.setScrollView(scrollView);
        ScreenHost activity = (ScreenHost) ServiceLocator
                .getService(ForecastSettings.class.getName());
        // The default preferences are the same ones loadWidgets reads and WidgetMenuClickListener
        // edits, so deleting a tile reaches onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(
                activity.getMainActivity())
                .registerOnSharedPreferenceChangeListener(this);

        // With ads off, the banner is removed from layout; otherwise it loads a request built by
        // the host.
        if (!activity.isAdsEnabled()) {
            adViewtop.setVisibility(View.GONE);

        } else {
            adViewtop.loadAd(activity.buildAdRequest());

        }

        return rootView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A tile deleted from its menu (its "widget<n>" key removed) leaves the board at once.
        if (isResumed() && !sharedPreferences.contains(key)) {
            loadWidgets();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Inner class that uses the enclosing fragment's widgetBoard when the delayed post runs.
     */
    class WidgetLayoutRefresher implements Runnable {
        public void run() {
            widgetBoard.measure(widgetBoard.getMeasuredWidth(),
                    widgetBoard.getMeasuredHeight());
            widgetBoard.requestLayout();
            widgetBoard.invalidate();
        }
    }

}
