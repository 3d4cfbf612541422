/*
 * Describes one row of a print job detail list as a type code plus an untyped payload, and
 * instances are created only through the companion factories. The office, profile and text getters
 * use safe casts, so each returns null unless the payload has that type. The email, map and call
 * rows all carry type 102 with the job profile's office and differ only by action; other rows keep
 * action as none.
 */
package com.zensator.teamprinter.ui.adapter.models

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile

class PrintJobDetails private constructor(val type: Int, private val payload: Any?) {
    var action: String = "none"
        private set

    /**
     * This constructor lets the factories set action, since its setter is private.
     */
    private constructor(type: Int, payload: Any?, action: String) : this(type, payload) {
        this.action = action
    }

    companion object {

        fun ofText(text: String) = PrintJobDetails(201, text)

        /**
         * If readProfile returns null, the payload is null and office reads as null.
         */
        fun ofEmail(job: PrintJob) = PrintJobDetails(102, job.readProfile()?.office, "ACTION_EMAIL")

        fun ofMap(job: PrintJob) = PrintJobDetails(102, job.readProfile()?.office, "ACTION_OPEN_MAP")

        fun ofOffice(info: Office?) = PrintJobDetails(100, info)

        fun ofProfile(profile: PrintProfile?) = PrintJobDetails(101, profile)

        fun ofCall(job: PrintJob) = PrintJobDetails(102, job.readProfile()?.office, "ACTION_CALL")
    }

    val office get() = payload as? Office
    val profile get() = payload as? PrintProfile
    val text get() = payload as? String

    // Contact rows need the matching office field; other rows only need a payload
    fun hasContact(): Boolean {
        return if (type != 102) {
            payload != null
        } else {
            when (action) {
                "ACTION_CALL" -> office?.phone.isNullOrEmpty().not()
                "ACTION_EMAIL" -> office?.country.isNullOrEmpty().not()
                else -> office != null
            }
        }
    }
}
