/*
 * Formats the pieces of a log line: the time stamp and the name of a logcat priority.
 */
package com.cybetro.logger

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    /**
     * The current time, as a log line starts with it, e.g. "2019-11-05 14:03:21.517".
     */
    fun formatDate(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())

    /**
     * Unknown priorities fall back to the plain number, e.g. 9 gives "9".
     */
    fun priorityName(priority: Int): String = when (priority) {
        Log.VERBOSE -> "VERBOSE"
        Log.DEBUG -> "DEBUG"
        Log.INFO -> "INFO"
        Log.WARN -> "WARN"
        Log.ERROR -> "ERROR"
        Log.ASSERT -> "ASSERT"
        else -> priority.toString()
    }
}
