/*
 * Shows the three print orientations (auto, portrait, landscape) as bound rows and keeps one of
 * them marked as chosen. The constructor adds the rows and marks the one equal to
 * PrintOptions.defaultOrientation(). Each bind pulls the icon and title from
 * PrintOptions.ofOrientation and shows the check view only on the selected row. A tap moves the
 * mark, redraws and reports the type. setOnOrientationClick must run before any row can be tapped.
 */
package com.zensator.teamprinter.ui.adapter

import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintOptions
import com.zensator.teamprinter.databinding.ItemOrientationBinding
import com.zensator.teamprinter.rendering.RenderSettings
import com.zensator.teamprinter.ui.utils.SpanHelper
import com.cybetro.utils.adapters.CoreBindAdapter

class PrintOrientationAdapter : CoreBindAdapter<PrintOrientationAdapter.PrintOrientationItem>() {
    private var selectedOrientation: RenderSettings.Orientation = PrintOptions.defaultOrientation()
    /**
     * lateinit: reading it before setOnOrientationClick throws
     * UninitializedPropertyAccessException, so a tap before the listener is set crashes.
     */
    private lateinit var onOrientationClick: (RenderSettings.Orientation) -> Unit

    init {
        add(
            PrintOrientationItem(RenderSettings.Orientation.AUTO),
            PrintOrientationItem(RenderSettings.Orientation.PORTRAIT),
            PrintOrientationItem(RenderSettings.Orientation.LANDSCAPE)
        )

        // Only the row equal to the default gets true; the other two keep false.
        for (item in items) {
            item.selected = item.type == PrintOptions.defaultOrientation()
        }
    }

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
        val item = items[position]

        (binding as? ItemOrientationBinding)?.apply {
            val render = PrintOptions.ofOrientation(item.type)

            iconView.setImageResource(render.orientationIcon)
            // The title is drawn at 1.2 times the view's base text size.
            textview.text = SpanHelper()
                .appendText(render.title)
                .applySpan(RelativeSizeSpan(1.2f))
                .build()

            // GONE rather than INVISIBLE, so unselected rows give up the check view's space.
            imageview.visibility = if (item.selected) View.VISIBLE else View.GONE

            root.setOnClickListener {
                // Clears every flag except the tapped type's, so exactly one item stays selected,
                // redraws the rows, then reports the type.
                this@PrintOrientationAdapter.items.forEach { it.selected = it.type == item.type }
                notifyDataSetChanged()
                onOrientationClick.invoke(item.type)
            }
        }
    }

    /**
     * Returns the adapter so calls chain, e.g. adapter.selectOrientation(o).setOnOrientationClick
     * { ... }.
     */
    fun selectOrientation(orientation: RenderSettings.Orientation): PrintOrientationAdapter {
        selectedOrientation = orientation

        return this
    }

    fun setOnOrientationClick(onOrientationClickListener: (RenderSettings.Orientation) -> Unit): PrintOrientationAdapter {
        onOrientationClick = onOrientationClickListener

        return this
    }

    override fun getItemLayoutId(viewType: Int): Int = R.layout.item_orientation

    data class PrintOrientationItem(
            val type: RenderSettings.Orientation,
            var selected: Boolean = false
    )

}
