/*
 * Each holder inflates one payment row, fills it as the card or the pay-in-office choice, and
 * joins the activity's list so that busy toggles reach it. The card row also records whether it
 * may ever be enabled.
 */
package com.zensator.teamprinter.ui.activity.purchase

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.OfficePayment
import com.zensator.teamprinter.databinding.IncPaymentMethodBinding
import com.zensator.teamprinter.ui.helpers.JobUiHelper

/**
 * One payment method row (inc_payment_method) on the payment screen.
 */
class PaymentMethodHolder(activity: Activity) {
    /**
     * Inflated with no parent; attachTo adds it to a container.
     */
    val binding: IncPaymentMethodBinding =
        DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.inc_payment_method, null, false)
    private var office: Office? = null
    /**
     * Cleared only by showUpdating(false); after that, setEnabled can never enable the row.
     */
    private var available = true

    fun setOffice(office: Office?) = apply { this.office = office }

    /**
     * The card row. Below the office's minimum card payment it stays disabled and shows that
     * minimum.
     */
    fun showUpdating(enabled: Boolean, onClick: () -> Unit) = apply {
        binding.labelView.text = "Card"
        // This reads office, so setOffice must come first; with no office set, null is passed.
        binding.detailView.text = if (enabled) ""
            else JobUiHelper.formatPrice(OfficePayment.getOptionFloat(office, "stripe"), office?.city)
        available = enabled
        setEnabled(true)
        binding.container.setOnClickListener { if (it.isEnabled) onClick() }
    }

    /**
     * The pay-in-office row; the job goes out unpaid.
     */
    fun showCash(onClick: () -> Unit) = apply {
        binding.labelView.setText(R.string.label_pay_in_office)
        binding.container.setOnClickListener { if (it.isEnabled) onClick() }
    }

    fun setEnabled(enabled: Boolean) {
        // For example, when busy ends with setEnabled(true) but available is false, the row stays
        // disabled.
        binding.container.isEnabled = enabled && available
    }

    fun attachTo(container: LinearLayout, holders: MutableList<PaymentMethodHolder>) = apply {
        container.addView(binding.root)
        // Registering the holder lets StripePurchaseActivity.setBusy reach this row.
        holders.add(this)
    }
}
