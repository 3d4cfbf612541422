/*
 * Binds a selectable print option row showing an icon and a title. The row is marked selected when
 * the item equals the adapter's selectedOption. A tap first reports the orientation or print size
 * to the matching adapter callback, then calls adapter.select so the selection moves to this item.
 */
package com.zensator.teamprinter.ui.adapter.holders

import androidx.core.content.ContextCompat
import com.zensator.teamprinter.data.models.PrintOptions
import com.zensator.teamprinter.databinding.ItemPrintOptionSelectorBinding
import com.zensator.teamprinter.ui.adapter.PrintOptionsAdapter
import com.cybetro.utils.adapters.CoreBindHolder

class PrintOptionsSelectorHolder(
        binding: ItemPrintOptionSelectorBinding,
        private val adapter: PrintOptionsAdapter
)
    : CoreBindHolder<PrintOptions, ItemPrintOptionSelectorBinding>(binding) {


    override fun bindData(item: PrintOptions) {
        binding.run {
            // PRINT_SIZE rows use printSizeIcon and every other type uses iconRes; a null icon
            // clears the image.
            val icon = if(item.type == "PRINT_SIZE") {
                item.run { printSizeIcon }
            }else {
                item.run { iconRes }
            }

            iconView.setImageDrawable(icon?.let { ContextCompat.getDrawable(root.context, it)})
            textview.text = item.title
            root.isSelected = adapter.selectedOption == item

            root.setOnClickListener {
                // Types other than ORIENTATION and PRINT_SIZE fire no callback but are still
                // selected below.
                when(item.type) {
                    "ORIENTATION" -> {
                        adapter.getOnOrientationClick().invoke(item.orientation)
                    }
                    "PRINT_SIZE" -> {
                        adapter.getOnPrintSizeClick().invoke(item.stringValue())
                    }
                }

                adapter.select(item)
            }
        }
    }
}
