/*
 * Gson model of a print job from the server, which toPrintJob merges into the locally stored
 * PrintJob. A job already stored under the same juid is updated in place and keeps its settings,
 * profile and office. A missing profile or office is looked up, or else replaced by a placeholder
 * named from the response. resolveStatus decides whether the stored status or the server status
 * wins.
 */
package com.zensator.teamprinter.rest.response

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.rendering.PrintSettings
import com.google.gson.annotations.SerializedName
import java.util.Date

class PrintJobResponse {

    companion object {
        /**
         * Maps server status text to a number from 1 to 10; null or unknown text gives 0.
         */
        fun toStatusCode(status: String?): Int {
            return when (status) {
                "created" -> 1
                "uploaded" -> 2
                "waitingforapproval" -> 3
                "ready" -> 4
                "printing" -> 5
                "canceled" -> 6
                "rejected" -> 7
                "error" -> 8
                "done" -> 9
                "foreignmailsent" -> 10
                else -> 0
            }
        }
    }

    @SerializedName("juid")
    var juid: String? = null

    @SerializedName("copies")
    var copies: Int? = null

    @SerializedName("amount")
    var amount: Int? = null

    @SerializedName("timeCreated")
    var timeCreated: Date? = null

    @SerializedName("timeUpdated")
    var timeUpdated: Date? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("puid")
    var puid: String? = null

    @SerializedName("ouid")
    var ouid: String? = null

    @SerializedName("profileName")
    var profileName: String? = null

    @SerializedName("officeName")
    var officeName: String? = null

    @SerializedName("fixedPrice")
    var fixedPrice: Float? = null

    @SerializedName("accessCode")
    var accessCode: String = ""

    fun hasJuid(): Boolean {
        return juid != null
    }

    fun toPrintJob(): PrintJob {
        // The juid!! below throws for a response without a juid; hasJuid tells whether that will
        // happen.
        val printJob = DbUtils.findPrintJob(juid) ?: PrintJob()
        printJob.assignUid(juid!!)
        printJob.assignName(name ?: "")
        printJob.createdAt = timeCreated
        printJob.finishedAt = timeUpdated
        printJob.assignFolder(accessCode)
        // The stored status has to be read before it is overwritten, because resolveStatus
        // compares it with the server status.
        printJob.assignStatus(resolveStatus(printJob.readStatus()))
        printJob.assignCost(fixedPrice ?: 0.0f)

        // Reuses the job's existing settings object when there is one, instead of starting fresh.
        val printSettings = printJob.printSettings ?: PrintSettings()

        // Missing counts default to 1 copy and 1 page.
        val copies = copies ?: 1
        val totalPages = amount ?: 1
        printSettings.setCopiesAndTotalPages(copies, totalPages)

        printJob.withPrintSettings(printSettings)

        // A stored profile is kept. Otherwise one is found by puid, or a placeholder is made that
        // is named profileName, or "Deleted" when that is null.
        if (printJob.readProfile() == null) {
            var profile = DbUtils.findPrintProfile(puid)
            if (profile == null) {
                profile = PrintProfile()
                profile.updateUid(puid)
                profile.updateName(profileName ?: "Deleted")
            }
            printJob.assignProfile(profile)
        }

        // Same pattern for the office: it is kept if present, else found by ouid, else built with
        // officeName or "Deleted".
        if (printJob.readProfile()?.officeInfo() == null) {
            printJob.readProfile()?.apply {
                var office = DbUtils.findOffice(ouid)
                if (office == null) {
                    office = Office()
                    office.officeId = ouid ?: ""
                    office.name = officeName ?: "Deleted"
                }
                assignOffice(office)
            }
        }

        return printJob
    }

    /**
     * Stored codes of 100 or more are kept, but an upload (102) gives way to a server cancel. Lower
     * codes are replaced by the server code. For example, a stored 4 with a server status of "done"
     * gives 9.
     */
    fun resolveStatus(status: Int): Int {
        // For example, a stored 102 with server status "canceled" gives 6, while a stored 150
        // stays 150 whatever the server says.
        if (status < 100 || status == 102) {
            return if (status == 102 && this.status != "canceled") {
                102
            } else {
                toStatusCode(this.status)
            }
        }
        return status
    }
}
