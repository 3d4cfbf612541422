/*
 * Binds office print-profile rows in a list. Both holders cast the row's OfficeItem payload to
 * PrintProfile and show the price label that OfficeHelper builds from it. When a click callback
 * was supplied at construction, they make the profile container clickable so that a tap hands that
 * profile back. The selectable variant also shows or hides the image view by the item's selected
 * flag, using INVISIBLE so the row keeps its layout space.
 */
package com.zensator.teamprinter.ui.adapter.holders

import android.view.View
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.databinding.ItemOfficeProfileBinding
import com.zensator.teamprinter.ui.adapter.models.OfficeItem
import com.zensator.teamprinter.ui.helpers.OfficeHelper
import com.cybetro.utils.adapters.CoreBindHolder

object OfficeInfoHolder {

    class ProfileHolder(
            binding: ItemOfficeProfileBinding,
            private val onProfileClick: ((PrintProfile) -> Unit)?
    ) : CoreBindHolder<OfficeItem, ItemOfficeProfileBinding>(binding) {

        override fun bindData(item: OfficeItem) {
            // The cast throws ClassCastException if data is not a PrintProfile, and reading the
            // lateinit data of an item never given a profile throws as well.
            binding.textview.text = OfficeHelper
                    .buildPriceLabel(item.data as PrintProfile)
            if (onProfileClick != null) {
                bindClick(binding.profileContainer, item.data as PrintProfile)
            }
        }

        fun bindClick(view: View, data: PrintProfile) {
            view.isClickable = true
            view.isFocusable = true
            // The listener captures the profile from this bind, so rebinding a recycled holder
            // replaces it with the new row's profile.
            view.setOnClickListener {
                onProfileClick?.invoke(data)
            }
        }
    }

    class ProfileSelectableHolder(
        binding: ItemOfficeProfileBinding,
        private val onProfileClick: ((PrintProfile) -> Unit)?
    ) : CoreBindHolder<OfficeItem, ItemOfficeProfileBinding>(binding) {

        override fun bindData(item: OfficeItem) {
            binding.textview.text = OfficeHelper.buildPriceLabel(item.data as PrintProfile)
            binding.imageview.visibility = if(item.selected) View.VISIBLE else View.INVISIBLE

            if (onProfileClick != null) {
                bindClick(binding.profileContainer, item.data as PrintProfile)
            }
        }

        fun bindClick(view: View, data: PrintProfile) {
            view.isClickable = true
            view.isFocusable = true
            view.setOnClickListener {
                onProfileClick?.invoke(data)
            }
        }
    }
}
