/*
 * Builds a diagnostics menu from strings a subclass supplies, shows it as a list dialog and sends
 * taps to the subclass's click listener. create fills the message list once, or again when forced,
 * and has to run before showMenu, or the dialog has no items. toggleLogs and shareLogs share the
 * stored full-logs flag: toggling on sets it and enables file logging, while sharing clears it and
 * offers the collected logs through an email chooser.
 */
package com.zensator.teamprinter.ui.helpers.diagnostics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.zensator.teamprinter.Preferences
import com.zensator.teamprinter.R
import com.cybetro.logger.Diagnostics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class BaseDiagnosticsHelper(val activity: Activity) {
    companion object

    val messages = mutableListOf<String>()
    abstract val subject: String
    abstract val clickListener: (DialogInterface, Int) -> Unit

    /**
     * Read once when the helper is built, so later writes by toggleLogs or shareLogs don't change
     * it here; the menu text and the toggle branch follow the value at creation time.
     */
    val fullLogs = Preferences.instance.getBoolean("KEY_FULLLOGS", false)
    private val restLogs = Preferences.instance.getBoolean("KEY_REST_LOGS_BASIC2", false)

    abstract fun fillMessages()

    fun getString(@StringRes msg: Int): String = activity.getString(msg)
    fun addMessage(@StringRes message: Int) = addMessage(getString(message))
    fun addMessage(message: String) = messages.add(message)

    fun showMenu() {
        AlertDialog.Builder(activity)
            .setItems(messages.toTypedArray(), clickListener).show()
    }

    @SuppressLint("CheckResult")
    fun shareLogs(force: Boolean = false) {
        // When forced, diagnostics is disabled before the logs intent is built, and the same flag
        // is also passed to createLogsIntent.
        if (force) Diagnostics.get().disable()

        // Cleared before the logs are built, so the next helper created starts in the
        // not-collecting state.
        Preferences.instance.putBoolean("KEY_FULLLOGS", false)
        // The intent is built on an IO thread and the chooser is started on the main thread; the
        // subscription is not kept, so it can't be cancelled.
        Diagnostics.get().createLogsIntent(activity, force)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { intent: Intent? ->
                try {
                    // A null intent throws here and, like any other failure such as a missing
                    // email client, is caught and only logged.
                    intent!!.flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Debug info $subject")
                    intent.type = "message/rfc822"
                    activity.startActivity(
                        Intent.createChooser(
                            intent,
                            activity.getString(R.string.label_select_client_send_logs)
                        )
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                }
            })
    }

    fun create(force: Boolean = false): BaseDiagnosticsHelper {
        // The first call on an empty list fills it, a later call without force returns the same
        // items, and force clears and refills them.
        if (force || messages.isEmpty()) {
            messages.clear()
            fillMessages()
        }

        return this
    }

    /**
     * If fullLogs was false, this turns the flag on and keeps file logging on. If it was already
     * true, this shares the logs instead, and shareLogs clears the flag.
     */
    fun toggleLogs() {
        // Branches on the value captured at construction, not on the currently stored preference.
        if (!fullLogs) {
            Preferences.instance.putBoolean("KEY_FULLLOGS", true)
            Diagnostics.get().enableFileLogging()
        } else {
            shareLogs(false)
        }
    }
}
