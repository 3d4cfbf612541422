/*
 * Lists office information as a mix of subtitle rows and profile rows, with each item's type code
 * picking the layout and the holder. Subtitle rows are filled here from the item's data. Profile
 * rows get their own holder, which is handed the profile-click callback.
 */
package com.zensator.teamprinter.ui.adapter

import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.databinding.ItemOfficeProfileBinding
import com.zensator.teamprinter.databinding.ItemOfficeSubtitleBinding
import com.zensator.teamprinter.ui.adapter.holders.OfficeInfoHolder
import com.zensator.teamprinter.ui.adapter.models.OfficeItem
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.adapters.CoreHolder

open class OfficeInfoAdapter : CoreBindAdapter<OfficeItem>() {
    private var onProfileClick: ((PrintProfile) -> Unit)? = null

    /**
     * Returns the adapter so setup calls can chain. Set it before holders are created, since
     * createHolder passes in whatever callback is stored at that moment.
     */
    fun setOnProfileClick(callback: (PrintProfile) -> Unit) = apply { onProfileClick = callback }

    fun getOnProfileClick() = onProfileClick

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
        (binding as? ItemOfficeSubtitleBinding)?.apply {
            // If a subtitle row's data is not a Subtitle, the binding gets a null subtitle.
            subtitle = (items[position].data as? OfficeItem.Subtitle)?.name
        }
    }

    // view type 202 is a profile row
    override fun createHolder(binding: ViewDataBinding, viewType: Int): CoreHolder = when (viewType) {
        // Any type other than 202 falls back to the base adapter's holder, and the subtitle rows
        // (201) are among these.
        202 -> OfficeInfoHolder.ProfileHolder(binding as ItemOfficeProfileBinding, onProfileClick)
        else -> super.createHolder(binding, viewType)
    }

    override fun getItemViewType(position: Int) = items[position].type

    // view type 201 is a subtitle row
    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        201 -> R.layout.item_office_subtitle
        else -> R.layout.item_office_profile
    }
}
