/*
 * Caches marker icons in a static map that every instance shares. The key is built from an
 * observation's type ids and its owned flag, so observations that look the same reuse one icon.
 * Each instance is only a short-lived view onto one observation, and no entry is ever removed from
 * the map.
 */
package app.observation;

import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MarkerCache {

    private static Map<String, BitmapDescriptor> markers = new HashMap<String, BitmapDescriptor>();
    private Observation observation;

    private MarkerCache(Observation observation) {
        this.observation = observation;
    }

    // Key built from the sorted type ids plus the owned flag.
    private String cacheKey() {
        // Sorting makes [2,1] and [1,2] produce the same key, but it reorders the observation's
        // own list in place.
        Collections.sort(observation.typeIds);

        StringBuilder key = new StringBuilder();
        for (int id : observation.typeIds) {
            key.append(id);
            key.append('_');
        }

        // Example: ids [2,1] with owned true give "1_2_1"; no ids with owned false give "0".
        key.append(observation.isOwned() ? 1 : 0);

        return key.toString();
    }

    BitmapDescriptor getMarker() {
        return markers.get(cacheKey());
    }

    boolean hasMarker() {
        return markers.containsKey(cacheKey());
    }

    void putMarker(BitmapDescriptor marker) {
        markers.put(cacheKey(), marker);
    }

    static MarkerCache forObservation(Observation observation) {
        return new MarkerCache(observation);
    }

}
