/*
 * Shows a dashboard of forecast tiles for the current city. onCreateView inflates the layout, ties
 * the dashboard to its scroll view, and loads the banner ad only when the favourite data is
 * loaded. onResume rebuilds the tiles each time the fragment returns. Both steps fetch the same
 * ScreenHost from ServiceLocator, keyed by the ForecastSettings class name.
 */
package app.graphs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.weather.ForecastSettings;
import app.weather.ScreenHost;
import app.di.ServiceLocator;

import com.apps.mainpage.TableauDeBordView;
import com.apps.mainpage.TileWidgetView;
import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.google.android.gms.ads.AdView;
import com.seltevex.weather.danemark.R;

public class GraphsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    View rootView;
    private TableauDeBordView dashboardView;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getActivity()
                .setProgressBarIndeterminateVisibility(Boolean.TRUE);

        rootView = inflater.inflate(
                R.layout.graphs_advanced_layout, container, false);
        scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);

        AdView mAdView = (AdView) rootView.findViewById(R.id.admainmap);

        dashboardView = (TableauDeBordView) rootView.findViewById(R.id.vgv);
        // The dashboard gets the enclosing ScrollView here. This must happen before any tiles are
        // added in onResume.
        dashboardView.setScrollView(scrollView);

        AdView adView = (AdView) rootView.findViewById(R.id.adarticle);
        ServiceLocator locator = ServiceLocator.instance;
        // The cast throws ClassCastException if the object registered under this key is not a
        // ScreenHost.
        ScreenHost app = (ScreenHost) locator.get(ForecastSettings.class.getName());
        boolean favoriteLoaded = app.isFavoriteLoaded();
        // Without loaded favourite data, the ad view is removed from layout instead of requesting
        // an ad.
        if (!favoriteLoaded) {
            adView.setVisibility( View.GONE);
        } else {
            adView.loadAd(app.buildAdRequest());
        }

        return rootView;
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs again on every return to the fragment, so the tiles are rebuilt from
        // current ScreenHost values each time.
        addDashboardWidgets();

    }

    private void addDashboardWidgets() {

        ServiceLocator locator = ServiceLocator.instance;
        ScreenHost app = (ScreenHost) locator.get(ForecastSettings.class.getName());

        // Cleared first because this runs on every resume. Without it, each resume would add
        // another three tiles.
        dashboardView.clearChildren();

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(app.getMainActivity());
        sp.getString("danemarkdisplayedfavoriscity", "Copenhaguen");

        // Each tile gets a new WidgetConfig, so setting up a later tile never changes an object an
        // earlier tile was given. All three tiles use the same city id and default city name.
        WidgetConfig widgetConfig = new WidgetConfig();
        widgetConfig.setVisible(true);
        widgetConfig.setType(WidgetType.CITY_HIGH_LOW_TEMPERATURE.getKey());
        widgetConfig.setCityId(app.getCityId());
        widgetConfig.setLocalityName(app.getDefaultCity());
        TileWidgetView tileTemperature = new TileWidgetView(
                app.getMainActivity(), widgetConfig);
        dashboardView.addTile(tileTemperature);

        widgetConfig = new WidgetConfig();
        widgetConfig.setVisible(true);
        widgetConfig.setType(WidgetType.HOURLY.getKey());
        widgetConfig.setCityId(app.getCityId());
        widgetConfig.setLocalityName(app.getDefaultCity());
        TileWidgetView tile6HoursForecast = new TileWidgetView(
                app.getMainActivity(), widgetConfig);
        dashboardView.addTile(tile6HoursForecast);

        widgetConfig = new WidgetConfig();
        widgetConfig.setVisible(true);
        widgetConfig.setType(WidgetType.HUMIDITY.getKey());
        widgetConfig.setCityId(app.getCityId());
        widgetConfig.setLocalityName(app.getDefaultCity());
        TileWidgetView tileHumidity = new TileWidgetView(
                app.getMainActivity(), widgetConfig);
        dashboardView.addTile(tileHumidity);

        // Requests a redraw after the batch of additions.
        dashboardView.invalidate();
    }

}
