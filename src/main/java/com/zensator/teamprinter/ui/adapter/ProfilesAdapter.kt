/*
 * Extends OfficeInfoAdapter so that view type 202 builds a selectable profile holder wired to the
 * inherited profile click handler. Every other view type falls back to the parent's holders.
 * selectProfile moves the selection mark to matching rows.
 */
package com.zensator.teamprinter.ui.adapter

import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.databinding.ItemOfficeProfileBinding
import com.zensator.teamprinter.ui.adapter.holders.OfficeInfoHolder
import com.cybetro.utils.adapters.CoreHolder

class ProfilesAdapter : OfficeInfoAdapter() {
    /**
     * The unchecked cast throws ClassCastException if a type-202 row is inflated with any binding
     * other than ItemOfficeProfileBinding.
     */
    override fun createHolder(binding: ViewDataBinding, viewType: Int): CoreHolder =
        when (viewType) {
            // selectable profile rows
            202 -> OfficeInfoHolder.ProfileSelectableHolder(binding as ItemOfficeProfileBinding, getOnProfileClick())
            else -> super.createHolder(binding, viewType)
        }

    /**
     * Compares each row's data with equals, so every equal row is marked and all others are
     * cleared, then redraws the whole list.
     */
    fun selectProfile(profile: PrintProfile) {
        items.forEach { officeInfoItem ->
            officeInfoItem.selected = officeInfoItem.data == profile
        }

        notifyDataSetChanged()
    }
}
