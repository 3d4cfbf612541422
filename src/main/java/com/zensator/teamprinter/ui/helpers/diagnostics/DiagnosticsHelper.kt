/*
 * Supplies a three-item diagnostics menu: a start or stop collecting entry chosen by fullLogs, a
 * send-complete-logs entry and a database backup entry, each mapped by its position to an action.
 */
package com.zensator.teamprinter.ui.helpers.diagnostics

import android.app.Activity
import android.content.DialogInterface
import com.zensator.teamprinter.R
import com.cybetro.realm.YRealm

class DiagnosticsHelper(activity: Activity) :
    BaseDiagnosticsHelper(activity) {
    @Suppress("unused")
    private val appName: String = activity.getString(R.string.app_name)

    /**
     * The fixed package name, which shareLogs appends to the email subject.
     */
    override val subject: String
        get() = packageName

    @Suppress("unused")
    private val version: String = "1.1.1.207"
    private val packageName = "com.zensator.teamprinter"

    override fun fillMessages() {
        messages.clear()

        if (!fullLogs) addMessage(R.string.label_diagnostics_start_collecting_logs)
        else addMessage(R.string.label_diagnostics_stop_collecting_logs)

        addMessage(R.string.label_diagnostics_send_complete_logs)
        addMessage(R.string.label_get_database)
    }

    /**
     * Positions follow the order of addMessage calls in fillMessages; any other position does
     * nothing.
     */
    override val clickListener: (DialogInterface, Int) -> Unit = { _, position ->
        when (position) {
            0 -> toggleLogs()
            1 -> shareLogs(true)
            2 -> YRealm.backup(activity)
        }
    }

}
