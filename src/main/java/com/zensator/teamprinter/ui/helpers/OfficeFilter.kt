/*
 * Creates filter chips for office lists and reports toggles to one shared callback.
 * Container.addChips adds one chip per Type, with colour and greyscale checked and online
 * unchecked. Each chip's listener forwards its type and new state, and getCheckedTypes reads the
 * current selection back from the chips' tags.
 */
package com.zensator.teamprinter.ui.helpers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zensator.teamprinter.R
import com.google.android.material.chip.Chip

class OfficeFilter(private val type: Type, private val selected: Boolean, private val callback: (type: Type, value: Boolean) -> Unit) {
    fun getLabelResId() = when (type) {
        Type.TYPE_COLOR -> R.string.label_filter_color
        Type.TYPE_GREYSCALE -> R.string.label_filter_monochrome
        Type.TYPE_ONLINE -> R.string.label_filter_online
    }

    fun addToContainer(container: ViewGroup): OfficeFilter {
        val chip = LayoutInflater.from(container.context).inflate(R.layout.inc_chip_filter, null) as Chip
        chip.setText(getLabelResId())
        // The tag carries the Type that getCheckedTypes later casts back.
        chip.tag = type
        container.addView(chip)
        // The checked state is set before the listener is attached, so the initial selection does
        // not fire the callback.
        chip.isChecked = selected
        chip.setOnCheckedChangeListener { _, isChecked -> callback.invoke(type, isChecked) }
        return this
    }

    enum class Type {
        TYPE_COLOR,
        TYPE_GREYSCALE,
        TYPE_ONLINE
    }

    class Container(private val container: ViewGroup, private val callback: (type: Type, value: Boolean) -> Unit) {
        fun addChips(): Container {
            OfficeFilter(Type.TYPE_COLOR, true, callback).addToContainer(container)
            OfficeFilter(Type.TYPE_GREYSCALE, true, callback).addToContainer(container)
            OfficeFilter(Type.TYPE_ONLINE, false, callback).addToContainer(container)
            return this
        }

        fun getCheckedTypes(): List<Type> {
            val types = ArrayList<Type>()
            for (i in 0 until container.childCount) {
                // Non-Chip children are skipped; the types come back in child order, and the list
                // is empty when nothing is checked.
                val chip = container.getChildAt(i) as? Chip
                if (chip != null && chip.isChecked) {
                    // Any Chip in this container must carry a Type tag, or this cast throws.
                    types.add(chip.tag as Type)
                }
            }
            return types
        }
    }
}
