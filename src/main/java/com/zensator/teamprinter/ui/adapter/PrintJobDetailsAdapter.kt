/*
 * Shows a job's details as office, profile, action and subtitle rows, each chosen by the item's
 * type code. Office, profile and action rows get their own holders. Subtitle rows use the base
 * holder and are filled here with the item's text.
 */
package com.zensator.teamprinter.ui.adapter

import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.databinding.ItemJobDetailsActionBinding
import com.zensator.teamprinter.databinding.ItemJobDetailsOfficeBinding
import com.zensator.teamprinter.databinding.ItemJobDetailsProfileBinding
import com.zensator.teamprinter.databinding.ItemOfficeSubtitleBinding
import com.zensator.teamprinter.ui.adapter.holders.JobDetailsHolder
import com.zensator.teamprinter.ui.adapter.models.PrintJobDetails
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.adapters.CoreHolder

class PrintJobDetailsAdapter : CoreBindAdapter<PrintJobDetails>() {

    // view types: 100 office, 101 profile, 102 action, 201 subtitle
    override fun createHolder(binding: ViewDataBinding, viewType: Int): CoreHolder = when (viewType) {
        100 -> JobDetailsHolder.OfficeHolder(binding as ItemJobDetailsOfficeBinding)
        101 -> JobDetailsHolder.ProfileHolder(binding as ItemJobDetailsProfileBinding)
        102 -> JobDetailsHolder.ActionHolder(binding as ItemJobDetailsActionBinding)
        else -> super.createHolder(binding, viewType)
    }

    override fun getItemViewType(position: Int) = items[position].type

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
        (binding as? ItemOfficeSubtitleBinding)?.apply {
            // A null text is shown as an empty subtitle.
            subtitle = items[position].text ?: ""
        }
    }

    override fun getItemLayoutId(viewType: Int) = when (viewType) {
        100 -> R.layout.item_job_details_office
        101 -> R.layout.item_job_details_profile
        201 -> R.layout.item_office_subtitle
        else -> R.layout.item_job_details_action
    }
}
