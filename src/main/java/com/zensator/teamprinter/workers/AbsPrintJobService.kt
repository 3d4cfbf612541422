/*
 * Builds and shows the single upload notification, id 800, for a print job. The job's status picks
 * the icon and text. Status 102 makes the notification ongoing, statuses 100 to 102 add a cancel
 * action, and status 8 adds a retry action. Both actions are PendingIntents that send the job's
 * uid under ARG_UID back to PrintJobService. When retry is shown, the notification is posted
 * through NotificationManagerCompat; in every other case it goes through startForeground, which
 * makes the service a foreground service.
 */
package com.zensator.teamprinter.workers

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.ui.activity.HistoryActivity
import java.util.Random

abstract class AbsPrintJobService : Service() {

    /**
     * Returning null means clients cannot bind to the service, so it is only reached through
     * started intents such as the ones createActionIntent builds.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The intent carries the action string and the job uid. FLAG_UPDATE_CURRENT replaces the
     * extras of a matching existing PendingIntent, and FLAG_IMMUTABLE stops the receiver from
     * changing the intent.
     */
    fun createActionIntent(job: PrintJob, action: String): PendingIntent? {
        var actionIntent = Intent(this@AbsPrintJobService, PrintJobService::class.java).putExtra("ARG_UID", job.readUid()).setAction(action)
        // Random request code so that each action gets its own PendingIntent
        return PendingIntent.getService(
                this@AbsPrintJobService,
                Random().nextInt(500),
                actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }


    fun showJobNotification(job: PrintJob, current: Int, max: Int) {
        var openHistory = Intent(this@AbsPrintJobService, HistoryActivity::class.java).putExtra("ARG_UID", job.readUid())
        // The request code is always 0 and extras play no part in intent matching. So every call
        // reuses the same PendingIntent, and FLAG_UPDATE_CURRENT puts the latest job's uid on it.
        var openHistoryPendingIntent = PendingIntent.getActivity(
                this@AbsPrintJobService,
                0, openHistory,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // These defaults stay in place when the status matches no branch below, for example status
        // 100 or 101.
        var messageR = R.string.label_notification_file_uploading_to_cs
        var messageI = R.drawable.ic_file_upload
        when {
            job.readStatus() == 102 -> {
                messageR = R.string.label_notification_job_uploading
                messageI = R.drawable.ic_file_upload
            }
            job.readStatus() == 2 -> {
                messageR = R.string.label_notification_job_complete
                messageI = R.drawable.ic_file_upload_done
            }
            job.readStatus() == 8 -> {
                messageR = R.string.label_notification_job_failed
                messageI = R.drawable.ic_file_upload_failed
            }
            openHistory.action == "ACTION_CANCEL" -> {
                messageR = R.string.label_notification_job_canceling
                messageI = R.drawable.ic_cancel
            }
        }

        var ongoing = job.readStatus() == 102
        // Cancel is offered only while the status is 100, 101 or 102, and retry only at 8. A job
        // at status 2 gets neither action.
        var showCancel = listOf(100, 101, 102).contains(job.readStatus())
        var showRetry = 8 == job.readStatus()
        var notification = NotificationCompat.Builder(this@AbsPrintJobService, "Upload channel")
                .setSmallIcon(messageI)
                .setOnlyAlertOnce(true)
                .setContentTitle(this@AbsPrintJobService.getString(R.string.label_notification_file_uploading_to_cs))
                .setContentIntent(openHistoryPendingIntent)
                .setProgress(max, current, false)
                .setOngoing(ongoing)
        if (messageR > 0) {
            notification.setContentText(this@AbsPrintJobService.getString(messageR))
        }

        if (showCancel) {
            notification.addAction(R.drawable.ic_cancel, this@AbsPrintJobService.getString(R.string.label_cta_cancel), createActionIntent(job, "ACTION_CANCEL"))
        }

        if (showRetry) {
            notification.addAction(R.drawable.ic_cloud_upload, this@AbsPrintJobService.getString(R.string.label_cta_retry), createActionIntent(job, "ACTION_UPLOAD"))
            // This posts under the same id 800 as startForeground, so it replaces the notification
            // that was shown before.
            NotificationManagerCompat.from(this@AbsPrintJobService).notify(800, notification.build())
        } else {
            startForeground(800, notification.build())
        }
    }

}
