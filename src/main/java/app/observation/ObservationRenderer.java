package app.observation;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Set;

/**
 * Renders observations as cached marker bitmaps and remembers which observation each marker shows.
 */
public class ObservationRenderer extends b.b.g.a.a.b.f_2<Observation> implements com.google.android.gms.maps.c_2.a_2 {

    public HashMap<com.google.android.gms.maps.model.e_2, Observation> markerObservations = new HashMap<>();

    public ObservationRenderer(Context context, com.google.android.gms.maps.c_2 google_map_wrapper, b.b.g.a.a.d_2<Observation> clusterManager) {
        super(context, google_map_wrapper, clusterManager);
    }

    @Override
    protected void a(Observation item, com.google.android.gms.maps.model.e_2 marker) {

        super.a(item, marker);
        // Lets a click on a marker be mapped back to its observation.
        markerObservations.put(marker, item);

    }

    @Override
    protected void a(b.b.g.a.a.a_2<Observation> cluster, com.google.android.gms.maps.model.f_2 options) {
        super.a(cluster, options);

        // A cluster shows the marker of its newest observation.
        options.a(Observation.newest(cluster.a()).getMarker());
        options.a(true);
    }

    @Override
    public void a(Set<? extends b.b.g.a.a.a_2<Observation>> clusters) {
        super.a(clusters);
    }

    /**
     * Returning null here and below leaves the default info window to the map.
     */
    @Override
    public View c(com.google.android.gms.maps.model.e_2 marker) {
        return null;
    }

    @Override
    public View d(com.google.android.gms.maps.model.e_2 marker) {
        return null;
    }

    @Override
    protected void a(Observation item, com.google.android.gms.maps.model.f_2 markerOptions) {
        markerOptions.a(item.getMarker());

    }
}
