/*
 * Implements the clustering library's Algorithm with a fixed on-screen radius. Each added item is
 * wrapped together with its point on a unit-square Mercator projection, then kept in both a list
 * and a quad tree under one lock. getClusters walks the list in insertion order, and each item not
 * yet visited seeds a search square about 30 px wide at the current zoom. Every unassigned item
 * found in that square joins the seed's cluster. An item with no neighbours is returned as its own
 * wrapper, which also serves as a one-item Cluster.
 */
package app.observation;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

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
public class MarkerClusterer<T extends com.google.maps.android.clustering.ClusterItem> implements Algorithm<T> {

    /**
     * A projection with world width 1 puts every point in [0,1]×[0,1], which matches the quad
     * tree's bounds.
     */
    private static final SphericalMercatorProjection unitScale = new SphericalMercatorProjection(1d);

    /**
     * Keeps the tree's contents in insertion order; getClusters iterates this list, so seeds are
     * chosen in the order items were added.
     */
    private final Collection<ClusterItem<T>> items = new ArrayList<>();

    // The quad tree used to find items lying near each other.
    private final PointQuadTree<ClusterItem<T>> quadTree = new PointQuadTree<>(0, 1, 0, 1);


    @Override
    public void addItem(T t) {

        ClusterItem<T> item = new ClusterItem<>(t);

        // A single lock on the tree guards both collections, so the list and the tree always agree
        // for any code holding it.
        synchronized (quadTree) {
            items.add(item);
            quadTree.add(item);
        }

    }

    @Override
    public void clearItems() {

        synchronized (quadTree) {
            items.clear();
            quadTree.clear();
        }
    }

    /**
     * Algorithm asks for removal too; the wrapper's equality follows the item, so a fresh wrapper
     * finds the stored one.
     */
    @Override
    public void removeItem(T t) {
        ClusterItem<T> item = new ClusterItem<>(t);
        synchronized (quadTree) {
            items.remove(item);
            quadTree.remove(item);
        }
    }


    @Override
    public void addItems(Collection<T> items) {

        // Each item takes and releases the lock on its own, so another thread can observe a partly
        // added batch.
        for(T tItem : items) {
            addItem(tItem);
        }
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoomLevel) {

        // Search span in projected units: 30 px at 256 px per tile for this zoom.
        final double scale = Math.pow(2d, (int) zoomLevel);

        // Example: zoom 10.7 is truncated to 10, so scale is 1024 and span is 30/1024/256 ≈
        // 0.000114, since one world width spans 256·1024 px.
        double span = 30d / scale;

        span = span / 256d;

        // visited marks every item already reached as a seed or neighbour; distanceMap marks items
        // already assigned, so an item reached by two seeds stays in the first cluster.
        Set<ClusterItem<T>> visited = new HashSet<>();
        Set<Cluster<T>> results = new HashSet<>();
        Map<ClusterItem<T>, Double> distanceMap = new HashMap<>();
        Map<ClusterItem<T>, StaticCluster<T>> itemToCluster = new HashMap<>();

        synchronized (quadTree) {

            for (ClusterItem<T> item : items) {

                if(visited.contains(item))
                    continue;

                // The seed lies inside its own square, so the search returns at least the seed
                // itself.
                Collection<ClusterItem<T>> itemInRadius = quadTree.search(boundsAt(item.getPoint(), span));

                // Size 1 means only the seed was found, so the wrapper itself is returned as a
                // size-1 cluster.
                if(itemInRadius.size() == 1){
                    results.add(item);
                    visited.add(item);
                    distanceMap.put(item, 0d);
                } else {
                    // The cluster is placed at the seed's position, not at the mean of its
                    // members.
                    StaticCluster<T> cluster = new StaticCluster<>(item.item.getPosition());
                    results.add(cluster);

                    for (ClusterItem<T> clusterItem : itemInRadius) {

                        // Neighbours already assigned to an earlier cluster are skipped; if every
                        // neighbour was taken, this cluster holds only the seed.
                        Double contained = distanceMap.get(clusterItem);

                        double distance = distanceSquared(clusterItem.getPoint(), item.getPoint());

                        if(contained == null) {
                            distanceMap.put(clusterItem, distance);
                            cluster.add(clusterItem.item);
                            itemToCluster.put(clusterItem, cluster);
                        }
                    }

                    // All found items are marked visited, including ones assigned elsewhere, so
                    // none of them can seed a later cluster.
                    visited.addAll(itemInRadius);

                }

            }
        }

        return results;
    }

    @Override
    public Collection<T> getItems() {

        Collection<T> result = new ArrayList<>();

        synchronized (quadTree) {

            for(ClusterItem<T> item : items) {
                result.add(item.item);
            }
        }

        return result;
    }

    /**
     * Returns the squared distance in projected units; no square root is taken.
     */
    private double distanceSquared(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    /**
     * A square around the point; sideLength is its full side in projected units, half on each
     * side.
     */
    private Bounds boundsAt(Point point, double sideLength) {
        return new Bounds(point.x - sideLength / 2d, point.x + sideLength / 2d, point.y - sideLength / 2d, point.y + sideLength / 2d);
    }

    /**
     * Wraps an item with its projected point so it can sit in the quad tree and, when alone, be
     * returned directly as a cluster.
     */
    private static class ClusterItem<T extends com.google.maps.android.clustering.ClusterItem> implements Cluster<T>, PointQuadTree.Item {

        private final T item;
        private final LatLng position;
        private final Point point;
        private Set<T> itemSet;

        private ClusterItem(T item) {
            this.item = item;
            position = item.getPosition();
            // The position is read once here, so the stored point stays fixed even if the item
            // would later report another position.
            point = unitScale.toPoint(position);
            itemSet = Collections.singleton(item);
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Point getPoint() {
            return point;
        }

        @Override
        public Set<T> getItems() {
            return itemSet;
        }

        @Override
        public int getSize() {
            return 1;
        }

        @Override
        public boolean equals(Object obj) {

            // Compares the wrapped items, so equality and hashCode follow T's own equals and
            // hashCode.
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
