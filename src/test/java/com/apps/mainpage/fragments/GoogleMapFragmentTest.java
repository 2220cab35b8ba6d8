/*
 * Adds a GOOGLE_MAP tile through widget1 in the default preferences, starts the app, and finds
 * GoogleMapFragment by searching fragment managers recursively. It then waits for the
 * SupportMapFragment child. A Marker built over a dynamic proxy of zzt records the method names
 * called on it. loadStationInfo must lead to showInfoWindow on that marker, and afterwards the
 * tile's info window adapter hands out an ObservationInfoView once and then null.
 */
package com.apps.mainpage.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.apps.mainpage.WidgetConfig;
import com.apps.mainpage.WidgetType;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.seltevex.weather.danemark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.observation.Observation;
import app.observation.ObservationInfoView;
import testsupport.SplashRun;
import testsupport.Stand;

/**
 * The GOOGLE_MAP tile (GoogleMapFragment), added by the user: its map, and a station's info window
 * handed to the map once a marker is chosen (the map itself never becomes ready without Play
 * services, so the marker is a stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapFragmentTest {

    /**
     * Depth-first search: top-level fragments first, then the child manager of each added
     * fragment. Returns the first match, or null if there is none.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void theTileAsksForItsMapAndHandsAStationsInfoWindowOnce() throws Exception {
        // This class has no setup method, so the test resets Stand and loads the sample data
        // itself.
        Stand.reset();
        Stand.loadSampleData();
        WidgetConfig tile = new WidgetConfig();
        tile.setType(WidgetType.GOOGLE_MAP.getKey());
        tile.setLocalityName("Observations");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("widget1", new Gson().toJson(tile)).putInt("widgetnumber", 1).commit();

        SplashRun run = SplashRun.toMain(null);
        Stand.waitFor("the Google map tile", 10000,
                () -> find(run.main.getSupportFragmentManager(), GoogleMapFragment.class) != null);
        GoogleMapFragment map = find(run.main.getSupportFragmentManager(), GoogleMapFragment.class);
        Stand.waitFor("its map", 5000, () -> map.getView() != null
                && map.getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);

        List<String> calls = new ArrayList<>();
        // The proxy records each method name and returns false for boolean methods, 0 for int
        // methods and null for all other return types, so the Marker can be driven without a real
        // map.
        zzt delegate = (zzt) Proxy.newProxyInstance(zzt.class.getClassLoader(), new Class<?>[] {zzt.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        Observation station = new Observation(1700000000L, "", 55.6, 12.5, Arrays.asList(1));
        map.loadStationInfo(new Marker(delegate), station);
        // showInfoWindow reaching the proxy shows that loadStationInfo handed the station to the
        // marker.
        Stand.waitFor("the info window", 5000, () -> calls.contains("showInfoWindow"));

        // An instance of the inner adapter is created on this fragment instance, so it sees the
        // state loadStationInfo left.
        GoogleMapFragment.MarkerInfoWindowAdapter adapter = map.new MarkerInfoWindowAdapter();
        View window = adapter.getInfoWindow(null);
        assertTrue(window instanceof ObservationInfoView);
        // A second call returns null, so the station's view is given out only once.
        assertNull(adapter.getInfoWindow(null));
    }
}
