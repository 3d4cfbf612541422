/*
 * Shows one print job's details and actions, reading the job from the local database by the uid
 * that open() puts in the launch intent. onCreate loads the job, wires the buttons, registers for
 * event bus updates and asks JobViewModel to load details. bindJob redraws the status, message
 * card, price and buttons from a PrintJob, and runs again on resume, on a new intent and on each
 * JobUpdateEvent or JobStatusUpdateEvent for the same job. The view model's LiveData disables the
 * action buttons while work is in progress, reports errors, and sends the user to the history
 * screen when a job value arrives. Starting, cancelling and deleting a job go through
 * PrintJobService.
 */
package com.zensator.teamprinter.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.App
import com.zensator.teamprinter.JobStatusUpdateEvent
import com.zensator.teamprinter.JobUpdateEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.databinding.ActivityPrintJobBinding
import com.zensator.teamprinter.ui.helpers.JobUiHelper
import com.zensator.teamprinter.ui.helpers.OfficeHelper
import com.zensator.teamprinter.ui.utils.NaviUtils
import com.zensator.teamprinter.ui.utils.SpanHelper
import com.zensator.teamprinter.ui.utils.YUtils
import com.zensator.teamprinter.ui.utils.setClickDelay
import com.zensator.teamprinter.viewmodel.JobViewModel
import com.zensator.teamprinter.workers.PrintJobService
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.cybetro.utils.utils.views.YViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrintJobActivity : YActivity<ActivityPrintJobBinding>() {

    companion object {
        /**
         * Starts the screen only for a job that has a uid, a profile with a uid, and a non-empty
         * office id; otherwise it returns without doing anything. Only the uid travels in the
         * intent, so the screen re-reads the job from the database. startJob is both passed as an
         * extra and given to setNewTask.
         */
        fun open(caller: Any, job: PrintJob?, startJob: Boolean) {
            if (job?.readUid() == null || job.readProfile()?.uidOrNull() == null || job.readProfile()?.officeInfo()?.officeId.isNullOrEmpty())
                return

            ActivityDispatcher(caller)
                .setRequestCode(105)
                .setTarget(PrintJobActivity::class.java)
                .buildIntent { it
                    .putExtra("ARG_START_JOB", startJob)
                    .putExtra("ARG_UID", job.readUid())
                }
                .setNewTask(startJob)
                .start()
        }
    }

    override val layoutId: Int = R.layout.activity_print_job

    lateinit var viewmodel: JobViewModel
    lateinit var job: PrintJob

    override fun onBackPressed() {
        exitToHistory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The second argument to findPrintJob is false here, while onNewIntent uses the
        // one-argument form. When no job is found, the screen shows a toast and finishes before
        // job is assigned.
        val uid = intent.getStringExtra("ARG_UID")
        val printJob = DbUtils.findPrintJob(uid, false)
            ?: run {
                Toast.makeText(this, R.string.label_job_not_found, Toast.LENGTH_LONG).show()
                finish()
                return
            }
        job = printJob
        binding.printJob = printJob
        findViewById<TextView>(R.id.addressContainer).setOnClickListener {
            NaviUtils(this).openMap(
                printJob.readProfile()?.officeInfo()?.latitude,
                printJob.readProfile()?.officeInfo()?.longitude,
                printJob.readProfile()?.officeInfo()?.address)
        }
        findViewById<TextView>(R.id.phoneContainer).setOnClickListener {
            YUtils.dialNumber(this, printJob.readProfile()?.officeInfo()?.phone)
        }

        // This runs before the toolbar and buttons are set up, so the upload starts as soon as the
        // screen opens with ARG_START_JOB true.
        if (intent.getBooleanExtra("ARG_START_JOB", false)) startPrintJob()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.label_title_job_details)
        // callingActivity is non-null only when the screen was started for a result. In that case
        // it shows a back arrow and hides btnOpenJobs; otherwise it shows a close icon and
        // exitToHistory opens HistoryActivity.
        toolbar.setNavigationIcon(if (callingActivity == null) R.drawable.ic_action_close_black else R.drawable.ic_toolbar_arrow_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        bindJob(printJob)

        findViewById<MaterialButton>(R.id.btnOpenJobs).visibility = if (callingActivity != null) View.GONE else View.VISIBLE

        findViewById<MaterialButton>(R.id.btnOpenJobs).setOnClickListener { onBackPressed() }
        findViewById<MaterialButton>(R.id.btnRetry).setOnClickListener { startPrintJob() }
        findViewById<MaterialButton>(R.id.btnPay).setOnClickListener {
            Toast.makeText(this, "Not implemented", Toast.LENGTH_SHORT).show()
            setClickDelay(it, 0)
        }
        // The cancel icon hides itself at once so it cannot be tapped twice. The service stops the
        // upload, and the view model records the cancellation.
        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            findViewById<ImageView>(R.id.btnCancel).visibility = View.GONE
            PrintJobService.cancelJob(this, printJob)
            viewmodel.cancelJob(printJob)
        }
        // Uses the same cancel path as btnCancel, but only after the user confirms in a dialog.
        findViewById<MaterialButton>(R.id.btnDelete).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.label_confirm_cancel_job)
                .setPositiveButton(R.string.label_cta_yes) { _, _->
                    PrintJobService.cancelJob(this, printJob)
                    viewmodel.cancelJob(printJob)
                }
                .setNegativeButton(R.string.label_cta_no, null)
                .show()
        }


        // The screen stays registered until onDestroy, so job events keep rebinding the views even
        // while it is not in the foreground.
        YUtils.setEventBusRegistered(this, true)

        // viewmodel is lateinit, so onCreateViewModel must have run before this call and before
        // any button tap.
        viewmodel.loadDetails(printJob)

        Answers.getInstance().logCustom(CustomEvent("job_details"))
    }

    override fun onCreateViewModel() {
        super.onCreateViewModel()

        viewmodel = ViewModelProviders.of(this).get(JobViewModel::class.java)
        viewmodel.error.observe(this, Observer {
            handleError(it)
        })
        // Any emitted job value ends the screen; the value itself is ignored.
        viewmodel.job.observe(this, Observer {
            exitToHistory()
        })
        // While progress is true, every view tagged "action_button" inside buttonsView is
        // disabled, and it is enabled again when progress turns false.
        viewmodel.progress.observe(this, Observer {
            val buttonsView = findViewById<LinearLayout>(R.id.buttonsView)
            YViewUtils.applyToTagged(buttonsView, "action_button") { v -> v.isEnabled = !it }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        YUtils.setEventBusRegistered(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobUpdated(event: JobUpdateEvent) {
        // Only events for the job on screen are handled, as judged by PrintJob equality. A
        // JobUpdateEvent with an error shows that error instead of rebinding.
        if (event.job == job) {
            if (event.error == null) {
                // Dismiss the print job notification
                NotificationManagerCompat.from(this).cancel(801)
                bindJob(event.job, event.progress, event.total)
            } else
                showError(event.error!!)
        }
    }

    /**
     * Passes null progress, so bindJob skips showProgress and shows the plain status text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJobUpdated(event: JobStatusUpdateEvent) {
        if (event.job == job) {
            NotificationManagerCompat.from(this).cancel(801)
            bindJob(event.job, null, null)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Re-reads the job by its uid and keeps the current object when the lookup returns null.
        job = DbUtils.findPrintJob(job.readUid()) ?: job
        bindJob(job)
    }

    override fun onResume() {
        super.onResume()
        bindJob(job)
    }

    /**
     * Always finishes the screen; it opens the history screen only when no activity is waiting for
     * a result.
     */
    fun exitToHistory() {
        if (callingActivity == null)
            HistoryActivity.open(this, job)

        finishAfterTransition()
    }

    /**
     * Retry is hidden while the upload runs and shown again only by showError.
     */
    fun startPrintJob() {
        findViewById<MaterialButton>(R.id.btnRetry).visibility = View.GONE
        PrintJobService.uploadJob(this, job)
    }
    /**
     * The default progress and total of 0 are not null, so a plain bindJob still calls
     * showProgress. On each bind the pay, delete and retry buttons are hidden, and the cancel icon
     * shows only while the job is sending.
     */
    @SuppressLint("SetTextI18n")
    fun bindJob(job: PrintJob, progress: Int? = 0, total: Int? = 0) {
        val uiHelper = JobUiHelper(this, job)
        val color = ContextCompat.getColor(binding.root.context, job.statusColor)
        findViewById<TextView>(R.id.statusView).setTextColor(color)

        // Statuses 2..5 and 10 show the delivery message, 7 the rejection message
        if (job.readStatus() in 2..5 || job.readStatus() == 10) {

            findViewById<TextView>(R.id.messageContainer).setText(
                if (job.isPaid) R.string.label_job_message_delivered_paid else R.string.label_job_message_delivered_unpaid)
            findViewById<MaterialCardView>(R.id.messageCard).setCardBackgroundColor(ContextCompat.getColor(this, R.color.status_message_background_green))
            findViewById<MaterialCardView>(R.id.messageCard).visibility = View.VISIBLE
        } else if (job.readStatus() == 7) {
            findViewById<TextView>(R.id.messageContainer).setText(R.string.label_job_message_rejected)
            findViewById<MaterialCardView>(R.id.messageCard).setCardBackgroundColor(ContextCompat.getColor(this, R.color.status_message_background_red))
            findViewById<MaterialCardView>(R.id.messageCard).visibility = View.VISIBLE
        } else {
            findViewById<MaterialCardView>(R.id.messageCard).visibility = View.GONE
            findViewById<TextView>(R.id.messageContainer).text = ""
        }

        findViewById<TextView>(R.id.statusView).text = job.readStatusText()
        findViewById<TextView>(R.id.jobNameView).text = SpanHelper().appendText(job.readName()).text
        findViewById<TextView>(R.id.priceView).text = uiHelper.formatPrice()
        findViewById<TextView>(R.id.dateView).text = uiHelper.formatDate()
        findViewById<TextView>(R.id.pagesView).text = SpanHelper()
            .appendText(getString(R.string.label_pages_count).format(job.printSettings?.totalPages?:0)).appendText(", ")
            .appendText(getString(R.string.label_copies_count).format(job.printSettings?.copies?:1)).text

        findViewById<ImageView>(R.id.btnCancel).visibility = if (job.isSending) View.VISIBLE else View.GONE
        findViewById<MaterialButton>(R.id.btnPay).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btnDelete).visibility = View.GONE
        findViewById<MaterialButton>(R.id.btnRetry).visibility = View.GONE

        if (progress != null && total != null) {
            showProgress(job, progress, total)

        }

        // Throws if the job has no profile; open() refuses such jobs, but jobs that reach this
        // screen by another path are not checked here.
        findViewById<TextView>(R.id.printProfileInfo).text = OfficeHelper.buildPriceLabel(job.readProfile()!!)
        findViewById<TextView>(R.id.accessView).text = job.readFolder()
        findViewById<TextView>(R.id.dateView).text = uiHelper.formatDate()
        // The match is case-sensitive and checks only the end of the name, so "report.pdf" gets
        // the documents icon while "REPORT.PDF" gets the photos icon.
        findViewById<ImageView>(R.id.typeView).setImageResource(if (job.readName().endsWith("pdf")) R.drawable.ic_content_documents else R.drawable.ic_content_photos)

        // A cost of zero or less clears the price. A positive cost is coloured as paid or unpaid,
        // and an unpaid job also gets " | " followed by the unpaid label.
        if (job.readCost() > 0) {
            val span = SpanHelper()
            span.appendText(uiHelper.formatPrice())

            span.applySpans(ForegroundColorSpan(ContextCompat.getColor(this, if (job.isPaid)
                R.color.job_status_cost_paid else R.color.job_status_cost_unpaid)))

            if (!job.isPaid)
                span.appendText(" | " + App.instance.getString(R.string.label_unpaid))

            findViewById<TextView>(R.id.priceView).text = span.text

        } else
            findViewById<TextView>(R.id.priceView).text = ""


    }

    @SuppressLint("SetTextI18n")
    fun showProgress(job: PrintJob, progress: Int, total: Int) {
        // For example, 3 of 12 gives 3f/12 = 0.25, times 100 = 25. With the default 0 of 0, the
        // division yields NaN and toInt() turns it into 0, so the status shows 0%.
        val progressPercent = (progress.toFloat() / total * 100).toInt()

        if (job.isSending)
            findViewById<TextView>(R.id.statusView).text = job.readStatusText() + "... " + progressPercent + "%"

    }

    fun showError(error: String) {
        // The red colour lasts until the next bindJob, which resets it from statusColor.
        findViewById<TextView>(R.id.statusView).setTextColor(Color.RED)
        findViewById<TextView>(R.id.statusView).text = error
        // Shows retry so the user can restart the upload; the next bindJob hides it again along
        // with the red colour.
        findViewById<MaterialButton>(R.id.btnRetry).visibility = View.VISIBLE
    }
}
