/*
 * Runs the card payment. The Stripe payment session reports the chosen card, and the job is then
 * sent or emitted again. The printJobData observer charges it once, and a true paymentResult opens
 * the job screen. setBusy ties the progress bar and all payment rows to network activity.
 */
package com.zensator.teamprinter.ui.activity.purchase

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.databinding.ActivityPurchaseBinding
import com.zensator.teamprinter.purchase.StripeEphemeralKeyProvider
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.ui.activity.YActivity
import com.zensator.teamprinter.viewmodel.PurchaseViewModel
import com.stripe.android.CustomerSession
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionData

/**
 * Payment screen base: card payment through Stripe's payment session, and the step to the job
 * screen once the job is paid or sent to pay later.
 */
abstract class StripePurchaseActivity : YActivity<ActivityPurchaseBinding>() {

    lateinit var viewModel: PurchaseViewModel
    /**
     * Filled by PaymentMethodHolder.attachTo; setBusy enables or disables these rows.
     */
    val holders = mutableListOf<PaymentMethodHolder>()
    private lateinit var paymentSession: PaymentSession

    // The card chosen in the payment session, charged once the job is sent.
    private var paymentMethodId: String? = null

    override fun onCreateViewModel() {
        super.onCreateViewModel()

        viewModel = ViewModelProviders.of(this).get(PurchaseViewModel::class.java)
        viewModel.progress.observe(this, Observer { setBusy(it) })
        viewModel.error.observe(this, Observer { handleError(it) })
        viewModel.printJobData.observe(this, Observer { job ->
            val methodId = paymentMethodId ?: return@Observer
            // Cleared before charging, so each selection charges at most once.
            paymentMethodId = null
            job?.readUid()?.let { viewModel.charge(it, methodId) }
        })
        viewModel.paymentResult.observe(this, Observer { paid ->
            if (paid) {
                // Passes the job with true, then closes this screen so that back does not return
                // to payment.
                PrintJobActivity.open(this, viewModel.printJobData.value, true)
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PaymentConfiguration.init(getString(R.string.stripe_publishable_key))
        CustomerSession.initCustomerSession(this, StripeEphemeralKeyProvider())
        paymentSession = PaymentSession(this)
        paymentSession.init(object : PaymentSession.PaymentSessionListener {
            override fun onCommunicatingStateChanged(isCommunicating: Boolean) {
                setBusy(isCommunicating)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                setBusy(false)
                showError(errorMessage)
            }

            override fun onPaymentSessionDataChanged(data: PaymentSessionData) {
                // The job goes out once, waiting for payment; printJobData then charges the card.
                paymentMethodId = data.paymentMethod?.id ?: return
                // If a job was already sent, setting it again delivers it once more to the
                // printJobData observer, which charges the new card. Otherwise the job named by
                // ARG_UID is sent first.
                viewModel.printJobData.value?.let { viewModel.printJobData.value = it }
                        ?: viewModel.sendJob(DbUtils.findPrintJob(intent.getStringExtra("ARG_UID")))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips cleanup when onCreate ended before the session was assigned.
        if (::paymentSession.isInitialized) paymentSession.onDestroy()
    }

    fun setBusy(busy: Boolean) {
        findViewById<View>(R.id.progressBar)?.visibility = if (busy) View.VISIBLE else View.GONE
        // Rows turn back on only where their own available flag allows.
        holders.forEach { it.setEnabled(!busy) }
    }

    fun showPaymentSelection() {
        // Needs onCreate to have run first, or the lateinit session throws.
        paymentSession.presentPaymentMethodSelection()
    }
}
