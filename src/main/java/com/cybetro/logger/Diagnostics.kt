/*
 * Keeps one process-wide logging setup. It holds a tree that carries the file loggers, the folder
 * those loggers write to, and the files started in this run. addFileLogger must run once before
 * enableFileLogging can start a file, because only it records the folder. authority must be set
 * before createLogsIntent runs. disable and enableFileLogging take the tree out of Timber and
 * plant it again, and disableFileLogging and enableFileLogging drop and re-add the file loggers;
 * the files on disk are never deleted here.
 */
package com.cybetro.logger

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import io.reactivex.Single
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * The installed diagnostics (see DiagnosticsConfig): the Timber tree that logs to logcat and to
 * the file loggers, the folder of the log files, and the FileProvider authority they are shared
 * through.
 */
class Diagnostics private constructor() {
    var authority: String? = null
    var logTree: Timber.DebugTree = YDebugTree()

    private var logDir: File? = null
    // The files written since this process started; the folder keeps those of earlier runs too.
    private val sessionFiles = mutableListOf<File>()

    /**
     * Starts a new log file in dir, named after the time it was created.
     */
    fun addFileLogger(dir: File) {
        logDir = dir
        // The name uses local time to the second, e.g. log_20191105_140321.txt, so two calls
        // within one second give the same path.
        val name = "log_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".txt"
        val logFile = File(dir, name)
        val logger = FileLogger().apply {
            this.logFile = logFile
            filter = ""
        }
        sessionFiles.add(logFile)
        (logTree as? YDebugTree)?.loggers?.add(logger)
    }

    /**
     * Stops writing to log files; logcat and crash reporting go on. The files stay.
     */
    fun disableFileLogging() {
        (logTree as? YDebugTree)?.loggers?.clear()
    }

    /**
     * Writes to the log files again: a new file in the log folder where file logging was stopped, and the tree back
     * in Timber where all logging was.
     */
    fun enableFileLogging() {
        // A new file starts only when no logger is attached, so a second call adds none, and
        // without an earlier addFileLogger the folder is null and no file starts.
        if ((logTree as? YDebugTree)?.loggers.isNullOrEmpty()) logDir?.let { addFileLogger(it) }
        // The check stops the tree from being planted twice, which would log every line twice.
        if (!Timber.forest().contains(logTree)) Timber.plant(logTree)
    }

    /**
     * Stops all logging: the tree is taken out of Timber, so nothing reaches logcat, the files or
     * crash reporting any more.
     */
    fun disable() {
        disableFileLogging()
        if (Timber.forest().contains(logTree)) Timber.uproot(logTree)
    }

    /**
     * A send intent with the log files attached as FileProvider uris: every file in the log folder
     * when force is set (the complete logs), otherwise the files of this run. The caller adds the
     * recipients, subject and type.
     */
    fun createLogsIntent(activity: Activity, force: Boolean): Single<Intent> = Single.fromCallable {
        // The year-first, zero-padded names make sorting by name the same as sorting by time, and
        // a missing folder (listFiles gives null) yields an empty list.
        val files = if (force) logDir?.listFiles()?.sortedBy { it.name } ?: emptyList() else sessionFiles.toList()
        // The work runs only when the Single is subscribed, on the subscriber's scheduler. Files
        // deleted since they were listed are left out, and an unset authority throws here.
        val uris = ArrayList<Uri>(files.filter { it.exists() }.map { FileProvider.getUriForFile(activity, authority!!, it) })

        Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    }

    companion object {
        val instance = Diagnostics()

        fun get(): Diagnostics = instance
    }
}
