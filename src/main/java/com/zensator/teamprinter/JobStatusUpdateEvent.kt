/*
 * Event payload that wraps one print job whose status changed.
 */
package com.zensator.teamprinter

import com.zensator.teamprinter.data.models.PrintJob

data class JobStatusUpdateEvent(
    val job: PrintJob
)
