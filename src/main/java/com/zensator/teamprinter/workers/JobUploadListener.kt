/*
 * Receives per-page progress for each phase of a print job's upload. Every call carries the job,
 * the current page and the total. Completion or failure is reported through its own callback, and
 * the failure carries the Throwable.
 */
package com.zensator.teamprinter.workers

import com.zensator.teamprinter.data.models.PrintJob

/**
 * Follows a JobUpload through its three steps: prepare, render and upload.
 */
interface JobUploadListener {
    fun onPrepareProgress(job: PrintJob, page: Int, totalPages: Int)

    fun onRenderProgress(job: PrintJob, page: Int, totalPages: Int)

    fun onUploadProgress(job: PrintJob, page: Int, totalPages: Int)

    fun onUploadComplete(job: PrintJob)

    fun onUploadError(job: PrintJob, t: Throwable)
}
