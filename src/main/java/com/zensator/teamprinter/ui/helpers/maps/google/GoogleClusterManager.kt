/*
 * Gives the library cluster manager, typed to YClusterItem, a short alias and a concrete class
 * bound to one map.
 */
package com.zensator.teamprinter.ui.helpers.maps.google

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.clustering.ClusterManager

typealias YClusterManager = ClusterManager<YClusterItem>

class GoogleClusterManager(context: Context, map: GoogleMap) :
    YClusterManager(context, map)
