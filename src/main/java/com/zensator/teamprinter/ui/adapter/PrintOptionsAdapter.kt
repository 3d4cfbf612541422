/*
 * Holds the print options (copies, print size and orientation) as selector or input rows. Each
 * setter finds a row by its type string, changes its value and refreshes that row. saveOptions
 * snapshots the current rows into savedOptions, and restoreOptions puts that snapshot back or
 * falls back to defaults. Both holder kinds are given the adapter itself.
 */
package com.zensator.teamprinter.ui.adapter

import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintOptions
import com.zensator.teamprinter.databinding.ItemPrintOptionInputBinding
import com.zensator.teamprinter.databinding.ItemPrintOptionSelectorBinding
import com.zensator.teamprinter.rendering.RenderSettings.Orientation
import com.zensator.teamprinter.ui.adapter.holders.PrintOptionsInputHolder
import com.zensator.teamprinter.ui.adapter.holders.PrintOptionsSelectorHolder
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.adapters.CoreBindHolder

class PrintOptionsAdapter : CoreBindAdapter<PrintOptions>() {
    /**
     * Filled only by saveOptions. It holds the same PrintOptions objects as items, so value
     * changes made later through the setters also show up here.
     */
    val savedOptions = mutableListOf<PrintOptions>()

    /**
     * Set through the setters below. Reading one of these callbacks before it is assigned throws.
     */
    private lateinit var onOrientationClick: (Orientation) -> Unit
    private lateinit var onPrintSizeClick: (String) -> Unit
    private lateinit var onCopiesClick: (Int) -> Unit

    fun setOnOrientationClick(action: (Orientation) -> Unit) = apply { onOrientationClick = action }
    fun setOnPrintSizeClick(action: (String) -> Unit) = apply { onPrintSizeClick = action }
    fun setOnCopiesClick(action: (Int) -> Unit) = apply { onCopiesClick = action }

    fun getOnOrientationClick() = onOrientationClick
    fun getOnPrintSizeClick() = onPrintSizeClick
    fun getOnCopiesClick() = onCopiesClick

    fun setCopies(copies: Int) {
        // Does nothing when there is no COPIES row.
        items.find { it.type == "COPIES" }?.also {
            it.value = copies
            updateItem(it)
        }
    }

    /**
     * Without a snapshot, resets to the default copies and print size rows.
     */
    fun restoreOptions() = apply {
        // The snapshot is copied into items rather than shared, so later adds or removals on items
        // leave savedOptions unchanged.
        if (savedOptions.isNotEmpty()) {
            items.clear()
            items.addAll(savedOptions)
            notifyDataSetChanged()
        } else {
            clearItems().setItems(
                PrintOptions.ofCopies(),
                PrintOptions.ofPrintSize()
            )
        }
    }

    /**
     * The tapped row; its holder marks its root view selected.
     */
    var selectedOption: PrintOptions? = null
        private set

    fun select(item: PrintOptions) {
        selectedOption = item
        // Refreshes every row, so the previously selected row can drop its selected state while
        // the new one gains it.
        notifyDataSetChanged()
    }

    fun saveOptions() {
        savedOptions.clear()
        // Replaces any earlier snapshot with the rows as they are now.
        savedOptions.addAll(items)
    }

    /**
     * The numeric typeCode, not the type string, chooses the layout and holder, and 100 means a
     * selector row.
     */
    override fun getItemViewType(position: Int) = items[position].typeCode

    // view type 100 is a selector row, the rest are input rows
    override fun createHolder(binding: ViewDataBinding, viewType: Int): CoreBindHolder<PrintOptions, out ViewDataBinding> =
        when (viewType) {
            100 -> PrintOptionsSelectorHolder(binding as ItemPrintOptionSelectorBinding, this)
            else -> PrintOptionsInputHolder(binding as ItemPrintOptionInputBinding, this)
        }

    fun setPrintSize(size: String) {
        // Does nothing when there is no PRINT_SIZE row.
        items.find { it.type == "PRINT_SIZE" }?.also {
            it.value = size
            updateItem(it)
        }
    }

    fun addOrientationOption(type: String) {
        // Only "ORIENTATION" adds a row, once, using the default orientation. Other types are ignored.
        when (type) {
            "ORIENTATION" -> if (items.none { it.type == type }) setItems(PrintOptions.ofOrientation(PrintOptions.defaultOrientation()))
        }
    }

    fun setOrientation(orientation: Orientation) {
        // Does nothing until an ORIENTATION row exists, for example one added by
        // addOrientationOption("ORIENTATION").
        items.find { it.type == "ORIENTATION" }?.also {
            it.value = orientation
            updateItem(it)
        }
    }

    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        // Every code other than 100 gets the input layout, matching the input holder that
        // createHolder picks for those codes.
        100 -> R.layout.item_print_option_selector
        else -> R.layout.item_print_option_input
    }
}
