/*
 * Receives Firebase push messages and token refreshes for the app. A new token is saved in the
 * session and the app subscribes to six topics in sequence, then registers the token with the
 * backend. Each incoming message is dispatched on its "event" data value to a handler. The
 * handlers update local jobs or profiles, or fetch fresh office or profile data, and then post a
 * matching EventBus event. Job status changes also raise a user notification. All Rx work shares
 * one CompositeDisposable, which is disposed when the service is destroyed.
 */
package com.zensator.teamprinter.workers.firebase

import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.zensator.teamprinter.JobStatusUpdateEvent
import com.zensator.teamprinter.OfficeUpdatedEvent
import com.zensator.teamprinter.ProfileDeletedEvent
import com.zensator.teamprinter.ProfileUpdatedEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.repository.ProfileRepository
import com.zensator.teamprinter.rest.apis.ApiNotifications
import com.zensator.teamprinter.rest.requests.PushTokenRequest
import com.zensator.teamprinter.rest.response.PrintJobResponse
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers

import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class FcmService : FirebaseMessagingService() {
    private val disposables = CompositeDisposable()
    override fun onNewToken(token: String?) {
        // The token parameter is nullable, and it is stored as-is before anything else runs.
        SessionManager.getInstance().apply { setNote(token) }.save()

        Timber.d("onNewToken for ${SessionManager.getInstance().session?.uid}")

        // continueWithTask runs each step whether or not the previous one failed, so a failed
        // subscription does not stop later ones; the success and failure listeners see only the
        // last subscription's result.
        FirebaseMessaging.getInstance().subscribeToTopic("job.status")
                .continueWithTask { FirebaseMessaging.getInstance().subscribeToTopic("job.payment.done") }
                .continueWithTask { FirebaseMessaging.getInstance().subscribeToTopic("office.updated") }
                .continueWithTask { FirebaseMessaging.getInstance().subscribeToTopic("profile.deleted") }
                .continueWithTask { FirebaseMessaging.getInstance().subscribeToTopic("profile.created") }
                .continueWithTask { FirebaseMessaging.getInstance().subscribeToTopic("profile.updated") }
                .addOnSuccessListener {
                    ApiNotifications.create().registerClientToken(PushTokenRequest(token))
                            .applySchedulers()
                            .subscribe()
                            .addTo(disposables)
                }
                .addOnFailureListener {
                    Timber.e(it)
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any pending token registration and repository loads started by this service.
        disposables.dispose()
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        Timber.d("onMessageReceived ${message?.data}")
        val params = message?.data
        val event = params?.get("event")
        // Messages without data or without an event key are ignored, and unknown event values
        // match no branch.
        if (params != null && event != null) {
            when (event) {
                "job.status" -> handleJobStatus(params)
                "job.payment.done" -> handlePaymentDone(params)
                "office.updated" -> onOfficeUpdated(params)
                "profile.created" -> onProfileUpdated(params)
                "profile.updated" -> onProfileUpdated(params)
                "profile.deleted" -> handleProfileDeleted(params)
            }
        }
    }

    private fun handleProfileDeleted(params: Map<String, String>) {
        val profile = DbUtils.findPrintProfile(params["puid"])
        // The office id is read before the profile is deleted; if no local profile matches, the
        // event is still posted with a null office id.
        val officeId = profile?.officeInfo()?.officeId
        profile?.delete()

        val event = ProfileDeletedEvent(params["puid"], officeId)
        EventBus.getDefault().post(event)
    }

    private fun onProfileUpdated(params: Map<String, String>?) {
        // The message is handled only for the default office; when both the message's ouid and the
        // default office id are null, the comparison also passes.
        if (params == null || params["ouid"] != Office.getDefault()?.officeId) return

        // An error is logged, and a non-null profile is posted even if an error was also reported.
        ProfileRepository(disposables).load(params["ouid"], params["puid"]) { profile, error ->
            error?.let { Timber.e(it) }
            profile?.let {
                // The office id comes from the loaded profile rather than from the message.
                val event = ProfileUpdatedEvent(it, ouid = it.officeInfo()?.officeId)
                EventBus.getDefault().post(event)
            }
        }
    }

    private fun onOfficeUpdated(params: Map<String, String>?) {
        // The same null-equal office check applies here as in onProfileUpdated.
        if (params != null && params["ouid"] == Office.getDefault()?.officeId) {

            // The event is posted once the fetched office is stored, so listeners reload fresh
            // office data; a failed fetch posts nothing.
            OfficeRepository(disposables).fetchOffice(params["ouid"]) { office, _ ->
                if (office != null) EventBus.getDefault().post(OfficeUpdatedEvent(params["puid"]))
            }
        }
    }

    private fun handlePaymentDone(params: Map<String, String>) {
        // A juid with no local job ends the handler silently.
        val job = DbUtils.findPrintJob(params["juid"]) ?: return
        job.paid = true
        job.touch()

        // Posted only after paid is set and touch() has run.
        EventBus.getDefault().post(JobStatusUpdateEvent(job))
    }

    private fun handleJobStatus(params: Map<String, String>) {
        // A status code of 0 means no usable status, so the job is left unchanged and no
        // notification is shown.
        val status = PrintJobResponse.toStatusCode(params["status"])
        val job = DbUtils.findPrintJob(params["juid"])

        if (status != 0 && job != null) {
            job.withStatus(status).touch()

            // A fixed request code with FLAG_UPDATE_CURRENT means every status notification shares
            // one PendingIntent, whose juid extra is replaced by the latest message.
            val intent = PendingIntent.getActivity(this, 110,
                    Intent(this, PrintJobActivity::class.java)
                            .putExtra("ARG_UID", params["juid"]),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            // On Android 8 and later the notification appears only if a channel with this id has
            // been created.
            val channelId = "Push channel"
            val notification = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_noti_info)
                    .setOngoing(false)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setContentIntent(intent)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(String.format(
                            getString(R.string.label_job_status_updated),
                            job.readName(),
                            job.readProfile()?.officeInfo()?.name
                                    ?: "office",
                            job.readStatusText()
                    )))

            val manager = NotificationManagerCompat.from(this)
            // The fixed id 801 makes each new status notification replace the previous one.
            manager.notify(801, notification.build())

            EventBus.getDefault().post(JobStatusUpdateEvent(job))
        }
    }
}
