/*
 * Turns log calls into single text lines and writes those that pass a substring filter to an
 * optional file. log() joins the date, priority name, tag, throwable message, message and non-null
 * args in that order, checks matchesFilter, then appends through writeLine. filter must be set
 * before the first log call, and nothing is written while logFile is null.
 */
package com.cybetro.logger

import java.io.File

class FileLogger {
    var logFile: File? = null
    lateinit var filter: String

    /**
     * An empty filter accepts every line; otherwise the lowercased line must contain the filter as
     * stored, e.g. "net" matches "D Net ok".
     */
    fun matchesFilter(line: String?): Boolean {
        if (this.filter.isNotEmpty()) {
            val matchCase = line!!.toLowerCase()
            if (matchCase.contains(this.filter)) {
                return true
            }
        }
        return this.filter.isEmpty()
    }

    fun log(priority: Int, tag: String?, message: String?, t: Throwable?, vararg args: Any?) {
        val builder = StringBuilder()
        builder.append(Utils.formatDate() + " ").append(Utils.priorityName(priority) + " ")
        tag?.also { builder.append("$it ") }
        t?.also { builder.append("${it.message} ") }
        if (message != null) {
            builder.append("$message ")
        }
        if (args.isNotEmpty()) {
            val notNullArg = args.any { it != null }

            // Args of [null, 3, "x"] give "[3, x]"; all-null args add nothing.
            if (notNullArg) {
                builder.append("[")
                args.filterNotNull().forEach { builder.append("$it, ") }
                // drop the trailing ", "
                builder.setLength(builder.length - 2)
                builder.append("]")
            }
        }

        val logString = builder.toString()

        if (matchesFilter(logString)) {
            writeLine(logString)
        }
    }

    fun writeLine(line: String, clean: Boolean = false) {
        // clean replaces the whole file with this line instead of appending; write errors are
        // swallowed.
        try {
            if (clean) logFile?.writeText("$line\n")
            else logFile?.appendText("$line\n")
        } catch (ignored: Exception) {
        }
    }
}
