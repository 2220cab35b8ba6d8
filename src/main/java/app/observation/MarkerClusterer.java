package app.observation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups many items on a map into clusters.
 *
 * @param <T> The type of item inside the cluster manager.
 */
public class MarkerClusterer<T extends b.b.g.a.a.b_2> implements b.b.g.a.a.a.a_2<T> {

    /**
     * Projects positions with a scale of 1, so points fall in the 0..1 square of the quad tree.
     */
    private static final b.b.g.a.c.b_2 unitScale = new b.b.g.a.c.b_2(1d);

    private final Collection<ClusterItem<T>> items = new ArrayList<>();

    // The quad tree used to find items lying near each other.
    private final b.b.g.a.d.a_2<ClusterItem<T>> quadTree = new b.b.g.a.d.a_2<>(0, 1, 0, 1);


    @Override
    public void a(T t) {

        ClusterItem<T> item = new ClusterItem<>(t);

        // Items and the quad tree change together under one lock so a search never sees them out
        // of step.
        synchronized (quadTree) {
            items.add(item);
            quadTree.a(item);
        }

    }

    @Override
    public void b() {

        synchronized (quadTree) {
            items.clear();
            quadTree.a();
        }
    }


    @Override
    public void a(Collection<T> items) {

        for(T tItem : items) {
            a(tItem);
        }
    }

    @Override
    public Set<? extends b.b.g.a.a.a_2<T>> a(double zoomLevel) {

        // Search span in projected units: 30 px at 256 px per tile for this zoom.
        final double scale = Math.pow(2d, (int) zoomLevel);

        double span = 30d / scale;

        span = span / 256d;

        Set<ClusterItem<T>> visited = new HashSet<>();
        Set<b.b.g.a.a.a_2<T>> results = new HashSet<>();
        Map<ClusterItem<T>, Double> distanceMap = new HashMap<>();
        Map<ClusterItem<T>, b.b.g.a.a.a.e_2<T>> itemToCluster = new HashMap<>();

        synchronized (quadTree) {

            for (ClusterItem<T> item : items) {

                if(visited.contains(item))
                    continue;

                // The search box is a square of side span around the item, so the match is square,
                // not round.
                Collection<ClusterItem<T>> itemInRadius = quadTree.a(boundsAt(item.c(), span));

                // Only the item itself is inside, so it is shown alone.
                if(itemInRadius.size() == 1){
                    results.add(item);
                    visited.add(item);
                    distanceMap.put(item, 0d);
                } else {
                    b.b.g.a.a.a.e_2<T> cluster = new b.b.g.a.a.a.e_2<>(item.item.getPosition());
                    results.add(cluster);

                    for (ClusterItem<T> clusterItem : itemInRadius) {

                        // An item already claimed by an earlier cluster stays there, even if it is
                        // closer to this one.
                        Double contained = distanceMap.get(clusterItem);

                        double distance = distanceSquared(clusterItem.c(), item.c());

                        if(contained == null) {
                            distanceMap.put(clusterItem, distance);
                            cluster.a(clusterItem.item);
                            itemToCluster.put(clusterItem, cluster);
                        }
                    }

                    // Marks every neighbour as visited, even those left in an earlier cluster, so
                    // none starts a cluster of its own.
                    visited.addAll(itemInRadius);

                }

            }
        }

        return results;
    }

    @Override
    public Collection<T> a() {

        Collection<T> result = new ArrayList<>();

        synchronized (quadTree) {

            for(ClusterItem<T> item : items) {
                result.add(item.item);
            }
        }

        return result;
    }

    private double distanceSquared(b.b.g.a.b.b_2 a, b.b.g.a.b.b_2 b) {
        return (a.a - b.a) * (a.a - b.a) + (a.b - b.b) * (a.b - b.b);
    }

    /**
     * Despite the parameter name, this is a full side length in projected units; half goes on each
     * side.
     */
    private b.b.g.a.b.a_2 boundsAt(b.b.g.a.b.b_2 point, double radiusRadian) {
        return new b.b.g.a.b.a_2(point.a - radiusRadian / 2d, point.a + radiusRadian / 2d, point.b - radiusRadian / 2d, point.b + radiusRadian / 2d);
    }

    /**
     * Wraps one item as a cluster of size one and as a quad tree entry.
     */
    private static class ClusterItem<T extends b.b.g.a.a.b_2> implements b.b.g.a.a.a_2<T>, b.b.g.a.d.a_2.a_3 {

        private final T item;
        private final LatLng position;
        private final b.b.g.a.b.b_2 point;
        private Set<T> itemSet;

        private ClusterItem(T item) {
            this.item = item;
            // Position and projected point are read once here, because the item's position can
            // change on each call.
            position = item.getPosition();
            point = unitScale.a(position);
            itemSet = Collections.singleton(item);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public b.b.g.a.b.b_2 c() {
            return point;
        }

        @Override
        public Set<T> a() {
            return itemSet;
        }

        @Override
        public int b() {
            return 1;
        }

        /**
         * Equality follows the wrapped item so that the visited and distance maps match across
         * wrappers.
         */
        @Override
        public boolean equals(Object obj) {

            if (obj instanceof ClusterItem){
                return ((ClusterItem)obj).item.equals(item);
            }
            else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }
    }


}
