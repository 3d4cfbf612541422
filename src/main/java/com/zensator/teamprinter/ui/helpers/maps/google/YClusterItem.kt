/*
 * Wraps one office as a clustering-library item with a fixed position, title and snippet. Its
 * offices list starts empty, and the renderer replaces it with every office at the same
 * coordinates each time the item is drawn.
 */
package com.zensator.teamprinter.ui.helpers.maps.google

import com.zensator.teamprinter.data.models.Office
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class YClusterItem(
    private val mPosition: LatLng,
    private val mTitle: String,
    private val mSnippet: String,
    val office: Office) : ClusterItem {

    var offices: List<Office> = arrayListOf()

    override fun getPosition(): LatLng = mPosition
    override fun getTitle(): String = mTitle
    override fun getSnippet(): String = mSnippet
    override fun toString(): String =
        "clusterizator YClusterItem(title='$title', offices=${offices.size})"

}
