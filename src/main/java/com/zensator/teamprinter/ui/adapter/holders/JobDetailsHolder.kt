/*
 * Binds the rows of a print-job details list, each from one PrintJobDetails. The generic base ties
 * the row model to a concrete binding type. Three nested holders fill the rows: the office holder
 * shows the office image and name in the secondary text colour, and the profile holder shows
 * OfficeHelper's price label. The action holder maps the item's action key to an icon, a line of
 * office text and a tap handler. When the office or profile is null, those two holders set
 * nothing.
 */
package com.zensator.teamprinter.ui.adapter.holders

import android.app.Activity
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.R
import com.zensator.teamprinter.databinding.ItemJobDetailsActionBinding
import com.zensator.teamprinter.databinding.ItemJobDetailsOfficeBinding
import com.zensator.teamprinter.databinding.ItemJobDetailsProfileBinding
import com.zensator.teamprinter.ui.adapter.models.PrintJobDetails
import com.zensator.teamprinter.ui.helpers.OfficeHelper
import com.zensator.teamprinter.ui.utils.FeedbackEmail
import com.zensator.teamprinter.ui.utils.NaviUtils
import com.zensator.teamprinter.ui.utils.SpanHelper
import com.zensator.teamprinter.ui.utils.YUtils
import com.cybetro.utils.adapters.CoreBindHolder

/**
 * A tap handler with no arguments and no result, built per action in ActionHolder.
 */
private typealias Action = () -> Unit

abstract class JobDetailsHolder<T>(binding: T) : CoreBindHolder<PrintJobDetails, T>(binding)
    where T : ViewDataBinding {

    class OfficeHolder(binding: ItemJobDetailsOfficeBinding) :
        JobDetailsHolder<ItemJobDetailsOfficeBinding>(binding) {
        override fun bindData(item: PrintJobDetails) {
            item.office?.let { office ->
                with(binding) {
                    OfficeHelper.setOfficeImage(office, imageview, true)
                    textview.text = SpanHelper()
                        .appendText(office.name)
                        .applySpan(ForegroundColorSpan(SpanHelper.secondaryTextColor))
                        .build()
                }
            }
        }
    }


    class ProfileHolder(binding: ItemJobDetailsProfileBinding) :
        JobDetailsHolder<ItemJobDetailsProfileBinding>(binding) {
        override fun bindData(item: PrintJobDetails) {
            item.profile?.let { profile ->
                binding.textview.text = OfficeHelper.buildPriceLabel(profile)
            }
        }
    }

    class ActionHolder(binding: ItemJobDetailsActionBinding) :
        JobDetailsHolder<ItemJobDetailsActionBinding>(binding) {
        override fun bindData(item: PrintJobDetails) {
            with(binding) {
                val office = item.office
                // Throws ClassCastException if the row was inflated with a context that is not an
                // Activity.
                val activity = root.context as Activity

                // These stay null when the action key matches none of the three cases. The icon
                // view is then hidden, the text cleared, and a tap does nothing.
                var icon: Int? = null
                var text: String? = null
                var action: Action? = null

                when (item.action) {
                    "ACTION_CALL" -> {
                        icon = R.drawable.ic_phone_call
                        text = office?.phone
                        // The lambda reads office?.phone when tapped, not when bound, so a null
                        // office passes null to dialNumber.
                        action = { YUtils.dialNumber(activity, office?.phone) }
                    }
                    "ACTION_OPEN_MAP" -> {
                        icon = R.drawable.ic_location
                        text = office?.address
                        action = { NaviUtils(activity).openMap(office?.latitude, office?.longitude, office?.address) }
                    }
                    "ACTION_EMAIL" -> {
                        icon = R.drawable.ic_send_email
                        // The email row shows the office's country and uses it as the recipient;
                        // orEmpty turns a null country into an empty string.
                        text = office?.country
                        action = {
                            FeedbackEmail(activity)
                                .setRecipient(office?.country.orEmpty())
                                .fillDefaults()
                                .send()
                        }
                    }
                }

                // The icon view is visible only when one of the three action keys matched.
                imageview.visibility = if (icon != null) View.VISIBLE else View.GONE
                icon?.let {
                    textview.setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0)
                }

                textview.text = text

                // The safe call turns a tap on an unmatched row into a no-op.
                root.setOnClickListener { action?.invoke() }
            }
        }
    }
}
