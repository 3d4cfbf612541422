/*
 * Draws the map markers for office items and item groups. A single item gets one of four prebuilt
 * pin icons, depending on whether its office is the selected office, the highlighted office or
 * both. If other entries in offices share its coordinates, it gets a round badge showing how many
 * share them. A grouped cluster gets the same badge showing its item count. The offices list and
 * both office fields are read each time an item is rendered, so the owner sets them before the map
 * renders.
 */
package com.zensator.teamprinter.ui.helpers.maps.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.cybetro.utils.utils.ScreenUtils
import timber.log.Timber

class GoogleClusterRenderer(
    private val context: Context, m: GoogleMap, mgr: ClusterManager<YClusterItem>,
    var selectedOffice: Office? = null,
    var highlightedOffice: Office? = null
) : DefaultClusterRenderer<YClusterItem>(
    context, m, mgr
) {
    /**
     * Index order is relied on below: 1 for selectedOffice, 2 for highlightedOffice, 3 for both, 0
     * otherwise.
     */
    val icons = arrayListOf(
        GoogleClusterRenderer.createIcon(context, R.drawable.ic_map_marker),
        GoogleClusterRenderer.createIcon(context, R.drawable.ic_map_marker_checked),
        GoogleClusterRenderer.createIcon(context, R.drawable.ic_map_marker_selected),
        GoogleClusterRenderer.createIcon(context, R.drawable.ic_map_marker_checked_selected)
    )

    /**
     * Every item is matched against this list; when it is empty, no item counts as sharing a
     * location.
     */
    var offices: List<Office> = arrayListOf()

    override fun onBeforeClusterItemRendered(item: YClusterItem?, options: MarkerOptions?) {
        if (item == null) return
        Timber.d("onBeforeClusterItemRendered")

        // Coordinates are compared as Float, so values that differ only beyond float precision
        // count as the same spot; an office listed here matches itself, so one extra office at its
        // spot gives size 2.
        val sameLocationOffices = offices.filter { it.latitude.toFloat() == item.office.latitude.toFloat() && it.longitude.toFloat() == item.office.longitude.toFloat() }

        // Replaced on every render, so the item always holds the latest match.
        item.offices = sameLocationOffices
        val isSharedLocation = item.offices.size > 1

        // The shared-location badge wins over selection, so an office sharing a spot never shows a
        // selected or highlighted pin.
        val icon =
            if (isSharedLocation) GoogleClusterRenderer.createClusterIcon(
                context,
                item.offices.size.toString(),
                R.color.map_selected_office_marker
            )
            else if (item.office == selectedOffice && item.office == highlightedOffice) icons[3]
            else if (item.office == selectedOffice) icons[1]
            else if (item.office == highlightedOffice) icons[2]
            else icons[0]

        options?.position(item.position)?.title(item.title)?.snippet(item.office.address)?.icon(icon)
    }

    override fun onBeforeClusterRendered(cluster: Cluster<YClusterItem>?, options: MarkerOptions?) {
        Timber.d("onBeforeClusterRendered ${cluster?.items?.size}")

        // A null cluster gives a badge reading 0.
        val size = cluster?.items?.let { it.size } ?: 0
        options?.icon(
            GoogleClusterRenderer.createClusterIcon(
                context,
                size.toString(),
                R.color.map_selected_office_marker
            )
        )
    }

    companion object {
        /**
         * Rasterizes the drawable at its intrinsic size into an ARGB bitmap; a missing resource
         * throws on the non-null assertion.
         */
        fun createIcon(context: Context, @DrawableRes icon: Int): BitmapDescriptor {
            val vectorDrawable = ContextCompat.getDrawable(context, icon)!!
            vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        /**
         * The cluster drawable only sets the bitmap size and is never drawn; the badge is a filled
         * oval in bgColor across the whole bitmap with centered white monospace text.
         */
        fun createClusterIcon(context: Context, text: String, @ColorRes bgColor: Int): BitmapDescriptor {
            val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_map_marker_cluster)!!
            vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            val bkgPaint: Paint =
                Paint().apply {
                    color = ContextCompat.getColor(context, bgColor)
                    style = Paint.Style.FILL
                }

            val textPaint = TextPaint().apply {
                color = Color.WHITE
                textAlign = Paint.Align.CENTER
                // 14 dp converted to pixels, so the text keeps its size across screen densities.
                textSize = ScreenUtils.dpToPx(14).toFloat()
                typeface = Typeface.MONOSPACE
            }

            // offset that centers the text vertically around the baseline
            val yPos = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent()

            val bgRect = RectF(
                0f, 0f,
                vectorDrawable.intrinsicWidth.toFloat(),
                vectorDrawable.intrinsicHeight.toFloat()
            )
            canvas.drawOval(bgRect, bkgPaint)
            // With CENTER alignment, x is the horizontal middle of the text; y is the baseline,
            // moved down by yPos. With ascent -30 and descent 8, yPos is (8 + 30) / 2 - 8 = 11,
            // which puts the middle of the glyphs on the oval's center.
            canvas.drawText(text, bgRect.centerX(), bgRect.centerY() + yPos, textPaint)


            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }
}
