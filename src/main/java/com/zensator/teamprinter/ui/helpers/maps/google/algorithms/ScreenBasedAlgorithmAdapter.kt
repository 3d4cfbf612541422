/*
 * Wraps a plain clustering Algorithm so it can be used where a ScreenBasedAlgorithm is required.
 */
package com.zensator.teamprinter.ui.helpers.maps.google.algorithms

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.Algorithm
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithm

/**
 * Hands every call to the wrapped algorithm. Camera moves are ignored, so clusters are built again
 * only when the zoom changes.
 */
class ScreenBasedAlgorithmAdapter<T : ClusterItem>(private val algorithm: Algorithm<T>) :
    ScreenBasedAlgorithm<T>, Algorithm<T> by algorithm {

    override fun shouldReclusterOnMapMovement() = false

    /**
     * The camera position is dropped, so the wrapped algorithm never sees it.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {}
}
