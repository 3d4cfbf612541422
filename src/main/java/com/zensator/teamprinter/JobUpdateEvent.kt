/*
 * Event reporting a print job's progress against total, with an optional error.
 */
package com.zensator.teamprinter

import com.zensator.teamprinter.data.models.PrintJob

data class JobUpdateEvent(
    val job: PrintJob,
    val progress: Int,
    val total: Int,
    var error: String? = null
)
