/*
 * Runs uploads and cancellations of print jobs in the background, driven by intents that carry a
 * job uid and an action. onCreate builds a JobUploadManager, which the service then feeds from
 * onStartCommand. The manager reports back through the listener callbacks. Progress from the
 * prepare, render and upload stages is mapped onto one scale, shown as a notification and posted
 * as a JobUpdateEvent. The service stops itself only when the manager reports it has no more work
 * after a completion or cancellation.
 */
package com.zensator.teamprinter.workers

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build

import com.zensator.teamprinter.CancelExecutionException
import com.zensator.teamprinter.JobUpdateEvent
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.repository.PrintJobRepository

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class PrintJobService : AbsPrintJobService(), JobUploadListener {
    /**
     * Set in onCreate, which Android runs before onStartCommand and the callbacks that use it.
     */
    private lateinit var uploadManager: JobUploadManager
    private val disposables = CompositeDisposable()

    companion object {

        // Uses plain startService, while uploadJob starts a foreground service on Android O and
        // later.
        fun cancelJob(context: Context, job: PrintJob) {
            val intent = Intent(context, PrintJobService::class.java)
                    .putExtra("ARG_UID", job.readUid())
                    .setAction("ACTION_CANCEL")

            context.startService(intent)
        }

        fun uploadJob(context: Context, job: PrintJob) {
            val intent = Intent(context, PrintJobService::class.java)
                    .putExtra("ARG_UID", job.readUid())
                    .setAction("ACTION_UPLOAD")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The result of start() is cast back, which throws ClassCastException if it returns any
        // other type.
        uploadManager = JobUploadManager(this, disposables)
                .start() as JobUploadManager
    }

    override fun onDestroy() {
        super.onDestroy()
        uploadManager.removeListener()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a sticky restart the intent can be null, so juid and the action are null and
        // neither branch runs.
        val juid = intent?.getStringExtra("ARG_UID")
        when (intent?.action) {
            "ACTION_UPLOAD" -> uploadManager.enqueueJob(juid)
            "ACTION_CANCEL" -> {
                uploadManager.cancelJob(juid)

                // Uses a fresh CompositeDisposable rather than the service's own, so onDestroy
                // does not touch this request.
                val printJobRepository = PrintJobRepository(CompositeDisposable())
                val job = DbUtils.findPrintJob(juid)
                // The callback's job shadows the outer one; if it is null, a new PrintJob is built
                // from juid so the event still names the cancelled job.
                printJobRepository.cancelJob(job) { job, error ->
                    val event = JobUpdateEvent(job
                            ?: PrintJob().create(juid), 0, 0, error?.message)
                    EventBus.getDefault().post(event)

                    // Other queued uploads keep the service alive.
                    if (uploadManager.isEmpty) {
                        stopSelf()
                    }
                }
            }
        }

        // Asks the system to recreate the service after it is killed, redelivering no intent.
        return Service.START_STICKY
    }

    // Progress runs over three steps, each covering totalPages units.
    private fun notifyProgress(job: PrintJob, step: Int, page: Int, totalPages: Int) {
        // Progress steps are ordered 0 (prepare), 1 (render), 2 (upload). With totalPages 4,
        // step 1 and page 2, the current value is 6 of 12.
        val total = totalPages * 3
        val current = page + step * totalPages

        // The notification and the event carry the same current and total values.
        showJobNotification(job, current, total)
        val event = JobUpdateEvent(job, current, total)
        EventBus.getDefault().post(event)
    }

    override fun onPrepareProgress(job: PrintJob, page: Int, totalPages: Int) {
        notifyProgress(job, 0, page, totalPages)
    }

    override fun onRenderProgress(job: PrintJob, page: Int, totalPages: Int) {
        notifyProgress(job, 1, page, totalPages)
    }

    override fun onUploadProgress(job: PrintJob, page: Int, totalPages: Int) {
        notifyProgress(job, 2, page, totalPages)
    }

    override fun onUploadComplete(job: PrintJob) {
        // While other jobs are still queued, no event is posted for the job that just finished.
        if (uploadManager.isEmpty) {
            val event = JobUpdateEvent(job, 0, 0, null)
            EventBus.getDefault().post(event)
            stopForeground(true)
            stopSelf()
        }
    }

    override fun onUploadError(job: PrintJob, t: Throwable) {
        // A cancellation stops the service without a notification or an error event.
        if (t is CancelExecutionException) {
            stopSelf()
        } else {
            Timber.e(t)
            // Status code 8 is set before the notification and the event, so both show it.
            uploadManager.cancelJob(job.readUid())
            job.assignStatus(8)
            showJobNotification(job, 0, 0)
            val event = JobUpdateEvent(job, 0, 0, t.message)
            EventBus.getDefault().post(event)
        }
    }
}
