/*
 * Turns numeric print job status codes into a label from the print_job_statuses string array and a
 * color resource. Labels cover codes 0 to 10 and 100 to 103. Colors cover fewer codes and give the
 * undefined color for the rest.
 */
package com.zensator.teamprinter.data.utils

import com.zensator.teamprinter.App
import com.zensator.teamprinter.R

@Suppress("SpellCheckingInspection")
object PrintJobUtils {

    fun statusLabel(status: Int): String {
        val jobStatuses = App.instance.resources.getStringArray(R.array.print_job_statuses)

        // Positions in print_job_statuses do not follow the status codes
        return when (status) {
            // Status 0 reads index 11, while codes 1 to 10 read one position lower; for example,
            // status 5 reads index 4.
            0 -> jobStatuses[11]
            1 -> jobStatuses[0]
            2 -> jobStatuses[1]
            3 -> jobStatuses[2]
            4 -> jobStatuses[3]
            5 -> jobStatuses[4]
            6 -> jobStatuses[5]
            7 -> jobStatuses[6]
            8 -> jobStatuses[7]
            9 -> jobStatuses[8]
            10 -> jobStatuses[9]
            // Codes 100 to 103 read indexes 12, 13, 10 and 14, so the array needs at least 15
            // entries.
            100 -> jobStatuses[12]
            101 -> jobStatuses[13]
            102 -> jobStatuses[10]
            103 -> jobStatuses[14]

            else -> "Really undefined $status"
        }
    }

    fun statusColor(status: Int): Int {
        return when (status) {
            1 -> R.color.job_status_created
            2 -> R.color.job_status_uploaded
            3 -> R.color.job_status_waiting_approval
            4 -> R.color.job_status_ready
            5 -> R.color.job_status_printing
            6 -> R.color.job_status_canceled
            7 -> R.color.job_status_rejected
            8 -> R.color.job_status_error
            9 -> R.color.job_status_done
            // Code 10 shares the uploaded color with code 2.
            10 -> R.color.job_status_uploaded
            100 -> R.color.job_status_preparing
            102 -> R.color.job_status_uploading

            else -> R.color.job_status_undefined
        }
    }
}
