/*
 * Displays offices as clickable cards. Each Holder binds its office into the layout and forwards
 * card taps to onItemClick.
 */
package com.zensator.teamprinter.ui.adapter

import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.databinding.ItemOfficeBinding
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.adapters.CoreBindHolder

class OfficeListAdapter : CoreBindAdapter<Office>() {
    /**
     * Must be assigned before the first holder is created, since createHolder reads it and hands
     * it to every Holder.
     */
    lateinit var onItemClick: (Office) -> Unit

    override fun createHolder(binding: ViewDataBinding, viewType: Int) =
        Holder(onItemClick, binding as ItemOfficeBinding)

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_office

    class Holder(private val onItemClick: (Office) -> Unit, b: ItemOfficeBinding) :
        CoreBindHolder<Office, ItemOfficeBinding>(b) {

        override fun bindData(item: Office) {
            binding.office = item
            // The listener captures the item from this bind, so a recycled card reports its
            // current office.
            binding.cardView.setOnClickListener { onItemClick(item) }
        }
    }
}
