/*
 * Draws observations on the map through the clustering library's default renderer. A single
 * observation gets its cached marker icon before its marker is created, and it is recorded against
 * that marker once the marker exists. A cluster takes the icon of its newest observation. Both
 * info-window callbacks return null, so the map uses its default info window.
 */
package app.observation;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.HashMap;
import java.util.Set;

public class ObservationRenderer extends DefaultClusterRenderer<Observation> implements GoogleMap.InfoWindowAdapter {

    public HashMap<Marker, Observation> markerObservations = new HashMap<>();

    public ObservationRenderer(Context context, GoogleMap googleMap, ClusterManager<Observation> clusterManager) {
        super(context, googleMap, clusterManager);
    }

    @Override
    protected void onClusterItemRendered(Observation item, Marker marker) {

        super.onClusterItemRendered(item, marker);
        // The map is filled only after rendering, so a marker can be looked up here only once its
        // item has been drawn.
        markerObservations.put(marker, item);

    }

    @Override
    protected void onBeforeClusterRendered(Cluster<Observation> cluster, MarkerOptions options) {
        // super sets the default cluster icon first; the line below then replaces it.
        super.onBeforeClusterRendered(cluster, options);

        // A cluster shows the marker of its newest observation.
        options.icon(Observation.newest(cluster.getItems()).getMarker());
        options.visible(true);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<Observation>> clusters) {
        super.onClustersChanged(clusters);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    protected void onBeforeClusterItemRendered(Observation item, MarkerOptions markerOptions) {
        // Sets the observation's own icon and does not call super.
        markerOptions.icon(item.getMarker());

    }
}
