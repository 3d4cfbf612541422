/*
 * Shows the payment screen for one print job, found by the uid passed in the intent, or closes
 * with a toast and a logged error when the job or its office can't be resolved. onCreate either
 * shows the job summary or hides the root view and sends the job free at once, depending on Stripe
 * support and the job's cost. It then attaches payment method holders to one container: a Stripe
 * one only for offices with Stripe, and a cash one in every case. Callers start it through the
 * companion's open, which passes only the job uid.
 */
package com.zensator.teamprinter.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.OfficePayment
import com.zensator.teamprinter.ui.activity.purchase.PaymentMethodHolder
import com.zensator.teamprinter.ui.activity.purchase.StripePurchaseActivity
import com.zensator.teamprinter.ui.helpers.InfoViewManager
import timber.log.Timber

class PurchaseActivity: StripePurchaseActivity() {

    companion object {
        private const val ARG_UID = "ARG_UID"

        /**
         * A null job puts a null uid extra, which onCreate hands unchanged to
         * DbUtils.findPrintJob.
         */
        fun open(caller: Any, job: PrintJob?, forceNewTask: Boolean) {
            val target = PurchaseActivity::class.java
            ActivityDispatcher(caller)
                .setTarget(target)
                .buildIntent { it.putExtra(ARG_UID, job?.readUid()) }
                .setNewTask(forceNewTask)
                .start()
        }
    }

    override val layoutId = R.layout.activity_purchase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.label_title_payment)
            // When started for a result, callingActivity is set and the back arrow shows;
            // otherwise the close icon shows.
            setNavigationIcon(if (callingActivity != null) R.drawable.ic_toolbar_arrow_back
                              else R.drawable.ic_action_close_black)
            setNavigationOnClickListener { finishAfterTransition() }
        }

        val jobUid = intent.getStringExtra(ARG_UID)
        val printJob = DbUtils.findPrintJob(jobUid)
        val office = printJob?.readProfile()?.officeInfo()
        // The office comes through the job's profile, so a null anywhere in that chain ends here.
        if (printJob == null || office == null) {
            Toast.makeText(this, R.string.label_job_not_found, Toast.LENGTH_LONG).show()
            Timber.e(Throwable("job or office not found job=${printJob?.readUid()}"
                                       + ", profile=${printJob?.readProfile()?.uidOrNull()}"
                                       + ", office=${printJob?.readProfile()?.officeInfo()?.officeId}"))
            finish()
            return
        }

        // For example, with a cost of 3.0 and a "stripe" option of 2.5, the summary is shown; with
        // a cost of 1.0, or with no Stripe, the root is hidden and the job is sent free.
        if (OfficePayment.hasStripe(office) && printJob.readCost() >= OfficePayment.getOptionFloat(office, "stripe")) {
            prepareJobView(printJob)
        } else {
            findViewById<CoordinatorLayout>(R.id.root).visibility = View.GONE
            viewModel.sendJobFree(printJob)
        }

        if (OfficePayment.hasStripe(office)) {
            PaymentMethodHolder(this).setOffice(office)
                    .showUpdating(printJob.readCost() >= OfficePayment.getOptionFloat(office, "stripe")) {
                        setBusy(false)
                        showPaymentSelection()
                    }.attachTo(findViewById<LinearLayout>(R.id.paymentMethodView), holders)
        }
        // The cash holder is attached whether or not Stripe is offered, after any Stripe holder.
        PaymentMethodHolder(this).showCash {
            setBusy(false)
            viewModel.sendJobFree(printJob)
        }.attachTo(findViewById<LinearLayout>(R.id.paymentMethodView), holders)
    }

    fun showJobSummary(printJob: PrintJob) {
        val profile = printJob.readProfile()
        val totalPages = "${printJob.printSettings?.totalPages} pages"
        findViewById<TextView>(R.id.nameView).text = printJob.readName()

        // Adds a per-copy price block with a divider, then a total block; both pass readNote as
        // the currency argument.
        InfoViewManager(findViewById<LinearLayout>(R.id.jobInfoView))
                .addInfoBlock(InfoViewManager.ContentBuilder()
                                      .setTitle(profile?.displayName())
                                      .setSubtitle(profile?.paperInfo()?.describe())
                                      .setCostAndCurrency(profile?.price(), printJob.readNote())
                                      .setRightText("(each)")
                                      .setDividerVisible(true))
                .addInfoBlock(InfoViewManager.ContentBuilder()
                                      .setTitle("Total")
                                      .setSubtitle(totalPages)
                                      .setCostAndCurrency(printJob.readCost(), printJob.readNote()))
    }

    fun prepareJobView(printJob: PrintJob) {
        // On API 26 and later, excludes the whole window from autofill before the summary is
        // filled in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        showJobSummary(printJob)
    }
}
