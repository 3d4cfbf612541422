/*
 * Extends Timber's debug tree so each call goes to logcat, then to every FileLogger in loggers,
 * and, for priorities other than info, debug and verbose, to Crashlytics as keys plus a logged
 * exception.
 */
package com.cybetro.logger

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

open class YDebugTree : Timber.DebugTree() {
    val loggers = mutableListOf<FileLogger>()


    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        // The trailing null becomes a one-element args array, which FileLogger skips as it has no
        // non-null value.
        loggers.forEach { logger -> logger.log(priority, tag, message, t, null) }

        if (priority !in listOf(Log.INFO, Log.DEBUG, Log.VERBOSE)) {
            Crashlytics.setInt("priority", priority)
            Crashlytics.setString("tag", tag)
            Crashlytics.setString("message", message)

            val exception = if (t != null) Exception(t) else Exception(message)
            Crashlytics.logException(exception)
        }
    }
}
