// Stand-in for the Google Maps utility library's cluster manager: holds the items in the algorithm it is given,
// clusters them for the map's zoom on cluster() and when the camera comes to rest, hands the clusters to its
// renderer, and passes marker clicks to the renderer's cluster and item click listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private Algorithm<T> algorithm;
    private ClusterRenderer<T> renderer;
    private CameraPosition previousCameraPosition;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        // The real manager starts with a default algorithm; this one has none until setAlgorithm,
        // so addItem needs that call first.
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public Algorithm<T> getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
        cluster();
    }

    public ClusterRenderer<T> getRenderer() {
        return renderer;
    }

    /** Takes the markers of the renderer it replaces off the map. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer.onRemove();
        this.renderer = renderer;
        cluster();
    }

    /** Set on the current renderer. */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        renderer.setOnClusterClickListener(listener);
    }

    /** Set on the current renderer. */
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        renderer.setOnClusterItemClickListener(listener);
    }

    public void addItem(T item) {
        algorithm.addItem(item);
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public void cluster() {
        // Clusters and renders at once on the calling thread; the real manager clusters in a
        // background task and renders afterwards.
        if (algorithm != null) renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        CameraPosition position = map.getCameraPosition();
        boolean recluster = previousCameraPosition == null || previousCameraPosition.zoom != position.zoom;
        if (algorithm instanceof ScreenBasedAlgorithm) {
            ((ScreenBasedAlgorithm<T>) algorithm).onCameraChange(position);
            recluster |= ((ScreenBasedAlgorithm<T>) algorithm).shouldReclusterOnMapMovement();
        }
        previousCameraPosition = position;
        if (recluster) cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return renderer instanceof GoogleMap.OnMarkerClickListener
                && ((GoogleMap.OnMarkerClickListener) renderer).onMarkerClick(marker);
    }
}
