/*
 * Binds a numeric print option row: the option's value is read as an Int and shown next to its
 * title, and a tap on the row passes that value to the adapter's copies callback.
 */
package com.zensator.teamprinter.ui.adapter.holders

import com.zensator.teamprinter.data.models.PrintOptions
import com.zensator.teamprinter.databinding.ItemPrintOptionInputBinding
import com.zensator.teamprinter.ui.adapter.PrintOptionsAdapter
import com.cybetro.utils.adapters.CoreBindHolder

class PrintOptionsInputHolder(
    binding: ItemPrintOptionInputBinding,
    private val adapter: PrintOptionsAdapter
)
        : CoreBindHolder<PrintOptions, ItemPrintOptionInputBinding>(binding) {


    override fun bindData(item: PrintOptions) {
        // This is an unchecked cast, so a non-Int value throws ClassCastException during binding.
        val value = item.value as Int
        binding.textview.text = item.title
        binding.valueView.text = "$value"

        binding.root.setOnClickListener {
            adapter.getOnCopiesClick().invoke(value)
        }
    }
}
