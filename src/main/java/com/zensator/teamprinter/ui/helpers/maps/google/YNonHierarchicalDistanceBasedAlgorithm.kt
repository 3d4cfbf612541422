/*
 * Keeps cluster items in an insertion-ordered set and groups them on demand. getClusters projects
 * each item to a world point, and insertion order decides which items seed clusters, so reordering
 * items can change the result.
 */
package com.zensator.teamprinter.ui.helpers.maps.google

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.Algorithm
import com.google.maps.android.clustering.algo.StaticCluster
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

/**
 * Groups items by their distance on screen at a zoom. maxDistance is in dp, the unit of the map's
 * 256 dp tiles, e.g. 100.
 */
class YNonHierarchicalDistanceBasedAlgorithm<T : ClusterItem>(private var maxDistance: Int) : Algorithm<T> {
    /**
     * Items equal by equals are kept once, and order is preserved.
     */
    private val items = LinkedHashSet<T>()

    override fun addItem(item: T) {
        items.add(item)
    }

    override fun addItems(items: Collection<T>) {
        this.items.addAll(items)
    }

    override fun clearItems() = items.clear()

    override fun removeItem(item: T) {
        items.remove(item)
    }

    override fun getItems(): Collection<T> = ArrayList(items)

    override fun setMaxDistanceBetweenClusteredItems(maxDistance: Int) {
        this.maxDistance = maxDistance
    }

    override fun getMaxDistanceBetweenClusteredItems() = maxDistance

    /**
     * Each item not yet reached starts a cluster at its own position and takes every item within half
     * maxDistance of it on both axes, so any two items of a cluster lie within maxDistance of each
     * other. An item reached by several clusters stays with the nearest.
     */
    override fun getClusters(zoom: Double): Set<Cluster<T>> {
        // The world is 1 wide, and 256 dp wide at zoom 0, so half maxDistance in world units is:
        val halfSpan = maxDistance / 2.0.pow(zoom.toInt()) / 256.0 / 2
        // halfSpan uses the zoom truncated to an integer. For example, maxDistance 100 at zoom 3.7
        // gives 100 / 8 / 256 / 2 ≈ 0.0244.
        val points = items.map { it to toWorldPoint(it.position) }
        val clusters = LinkedHashSet<Cluster<T>>()
        // Each item reached so far, with its cluster and squared distance to that cluster's center.
        val reached = HashMap<T, Pair<StaticCluster<T>, Double>>()

        for ((candidate, center) in points) {
            // An item already reached never seeds a cluster, even after it moves to a closer one.
            if (candidate in reached) continue
            val cluster = StaticCluster<T>(candidate.position)
            clusters.add(cluster)

            for ((item, point) in points) {
                val dx = point[0] - center[0]
                val dy = point[1] - center[1]
                // The test is a square on each axis, not a circle, so items in the corners join
                // even when they lie up to halfSpan·√2 away.
                if (abs(dx) > halfSpan || abs(dy) > halfSpan) continue
                val distance = dx * dx + dy * dy
                val previous = reached[item]
                if (previous != null) {
                    // Ties keep the earlier cluster. With halfSpan 0.195 and A, B, C at x 0, 0.15,
                    // 0.3, B is 0.0225 from both A and C and stays with A; with C at 0.25, B is
                    // 0.01 from C and moves there.
                    if (previous.second <= distance) continue
                    // A seed is 0 from its own center and can never move, so no cluster is left
                    // empty.
                    previous.first.remove(item)
                }
                reached[item] = cluster to distance
                cluster.add(item)
            }
        }
        return clusters
    }

    /**
     * Web Mercator position in a world 1 wide: x from west to east, y from north to south.
     */
    private fun toWorldPoint(latLng: LatLng): DoubleArray {
        // For example, latitude 0 gives sinLat 0 and y 0.5, and longitude 180 gives x 1.
        val sinLat = sin(latLng.latitude * PI / 180)
        val y = 0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)
        return doubleArrayOf(latLng.longitude / 360 + 0.5, y)
    }
}
