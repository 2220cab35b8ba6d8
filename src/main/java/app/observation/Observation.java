/*
 * Represents a map observation: a timestamp in seconds, a station id, a jittered position and a
 * list of type ids, used as a cluster item on the map. Ownership is stored as JSON in the default
 * shared preferences, as a map from numeric station id to a long. isOwned reloads that map on
 * every call. getMarker renders a MarkerIconView to a bitmap once per combination of type set and
 * owned flag, then reuses it through MarkerCache. Static helpers order observations by date and
 * pick the newest.
 */
package app.observation;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.seltevex.MeteoMaroc;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Observation implements ClusterItem {

    /**
     * Seconds since the epoch; getDate multiplies by 1000 to build the Date.
     */
    public long timestamp;
    public String stationId;
    /**
     * MarkerCache sorts this list in place whenever a marker is looked up, so its order can change
     * under callers.
     */
    public List<Integer> typeIds;
    public double latitude;
    public double longitude;
    /**
     * transient keeps the jittered position out of Gson's output and input.
     */
    private transient LatLng position;

    public Observation(long timestamp, String stationId, double latitude, double longitude, List<Integer> typeIds) {
        this.timestamp = timestamp;
        this.stationId = stationId;
        this.typeIds = typeIds;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns null when the preference is absent, because Gson yields null for null input, and
     * also when the JSON is malformed.
     */
    public static Map<Integer, Long> loadOwned() {
        Map<Integer, Long> result = null;
        try {
            Gson parser = new Gson();
            String json = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext()).getString("list_owned_observations", null);
            result = parser.fromJson(json, new LoadMapToken().getType());
        } catch (JsonSyntaxException e) {
            // Malformed JSON: treated as no owned observations.
        }

        return result;
    }

    /**
     * Reads the stored map and writes it straight back in Gson's serialized form.
     */
    public static void restoreOwned() {
        saveOwned(loadOwned());
    }

    private View createMarkerView() {
        MarkerIconView view = new MarkerIconView(MeteoMaroc.getAppContext(), this);

        return view;
    }

    BitmapDescriptor getMarker() {
        MarkerCache cache = MarkerCache.forObservation(this);
        // On a miss the view is built, rendered and cached; each cache call rebuilds the key,
        // which rereads the owned flag every time.
        if (!cache.hasMarker()) {
            View view = createMarkerView();
            Bitmap image = ViewUtils.viewToBitmap(view);
            BitmapDescriptor marker = BitmapDescriptorFactory.fromBitmap(image);
            cache.putMarker(marker);
            return marker;
        }

        return cache.getMarker();
    }

    /**
     * Example: a timestamp of 90 becomes 90000 ms.
     */
    public Date getDate() {
        return new Date(timestamp*1000L);
    }

    public View getInfoWindow() {
        ObservationInfoView view = new ObservationInfoView(MeteoMaroc.getAppContext(), this, getCityName());

        return view;
    }

    public boolean isOwned() {
        restoreOwned();

        Map<Integer, Long> observationList = loadOwned();

        try {
            // Integer.valueOf accepts leading zeros and a sign, so "0042" matches key 42.
            int id = Integer.valueOf(stationId);
            if (observationList != null && observationList.containsKey(id)) {
                return true;
            }
        } catch (NumberFormatException e) {
            // Non-numeric station id: not owned.
        }

        return false;
    }

    private String getCityName() {
        return "Rabat";
    }

    @Override
    public LatLng getPosition() {
        // The first call jitters up to ±0.003125 degrees so that observations at one spot do not
        // sit exactly on top of each other; later calls return the same position.
        if (position == null)
            position = new LatLng(latitude + (Math.random() - 0.5) * 0.005 * 1.25, longitude + (Math.random() - 0.5) * 0.005 * 1.25);
        return position;
    }

    /**
     * ClusterItem asks for a title and a snippet; observations have neither, so markers get none.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public static void saveOwned(Map<Integer, Long> list) {
        Gson parser = new Gson();
        String json = parser.toJson(list, new SaveMapToken().getType());
        PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext())
                .edit().putString("list_owned_observations", json).apply();
    }

    public static List<Observation> sortByDate(List<Observation> obs) {
        // Sorts the given list in place, oldest first, and returns that same list.
        Collections.sort(obs, new DateComparator());
        return obs;
    }

    public static Observation newest(Collection<Observation> observations) {
        Observation result = null;

        // Ties keep the earlier observation, and an empty collection returns null.
        for(Observation obs : observations) {
            if (result == null) result = obs;

            if (result.timestamp < obs.timestamp) {
                result = obs;
            }
        }

        return result;
    }

    /**
     * These subclasses capture Map<Integer, Long> so Gson keeps the generic key and value types.
     */
    static class SaveMapToken extends TypeToken<Map<Integer, Long>> {
    }

    static class LoadMapToken extends TypeToken<Map<Integer, Long>> {
    }

    static class DateComparator implements Comparator<Observation> {

        @Override
        public int compare(Observation lhs, Observation rhs) {

            if (lhs.getDate() == null)
                return (rhs.getDate() == null) ?
                        0 : Integer.MIN_VALUE;
            else
                return (rhs.getDate() == null) ?
                        5 : lhs.getDate().compareTo(rhs.getDate());
        }
    }
}
