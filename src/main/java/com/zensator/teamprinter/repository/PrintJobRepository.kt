/*
 * Runs print job network operations as RxJava chains and keeps the results in the local print job
 * state inherited from PrintJobLocalRepository. Each public method builds an ApiPrintJob call,
 * maps the result into that local state, applies schedulers, and reports through a callback that
 * receives either a result or an error. Every subscription is added to the shared
 * compositeDisposable, so disposing it drops pending calls and their callbacks. create prices a
 * new job before it exists remotely. sendJob registers the job and stores the returned uid and
 * folder, list fetches one page of jobs, and cancel deletes a job and marks its status.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.rendering.PrintSettings
import com.zensator.teamprinter.rendering.contentrender.ContentRender
import com.zensator.teamprinter.repository.local.PrintJobLocalRepository
import com.zensator.teamprinter.rest.apis.ApiPrintJob
import com.zensator.teamprinter.rest.requests.CreatePrintJobRequest
import com.cybetro.utils.addTo
import com.cybetro.utils.applySchedulers as subscribeIoObserveMain
import com.cybetro.realm.refreshOnNext
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

@Suppress("CheckResult")
class PrintJobRepository(val compositeDisposable: CompositeDisposable) : PrintJobLocalRepository() {

    /**
     * Builds a priced job without sending it. Render creation, the cost lookup and job assembly
     * all run inside map, so any exception thrown there reaches callback as an error.
     */
    fun create(
        name: String,
        files: List<String>,
        profile: PrintProfile?,
        contentType: String,
        copies: Int,
        range: String,
        totalPages: Int,
        callback: (job: PrintJob?, error: Throwable?) -> Unit
    ) {

        Flowable.just("")
            .map {
                // An unrecognised content type fails the chain here, before any network call is
                // made.
                val render = ContentRender.createRender(contentType, files)
                    ?: throw Exception("Unknown content type")

                // The cost lookup below prices printSettings.totalPages times copies. If the
                // settings hold 5 total pages and copies is 2, it asks about 10.
                val printSettings = PrintSettings().setCopiesAndTotalPages(copies, totalPages).apply {
                    this.range = range
                    this.contentType = contentType
                }

                // blocking cost lookup, runs on the worker thread; a failed one releases the
                // renderer before its error fails the chain
                val response =
                    ApiPrintJob.create()
                        .getCost(profile?.officeInfo()?.officeId, profile?.uidOrNull(), printSettings.totalPages * copies)
                        .doOnError { render.release() }
                        .toFuture()
                        .get()
                        .body()
                        ?.body


                val job = PrintJob().withPrintSettings(printSettings)
                job.assignName(name)
                job.assignProfile(profile)
                // A missing response body leaves the cost at 0.0 and the note as untitled.
                // Otherwise the note carries the returned currency.
                job.assignCost(response?.cost ?: 0.0f)
                job.note = response?.currency ?: "untitled"
                job.withFiles(files)

                // The renderer is released only after the job has been fully assembled.
                render.release()
                job
            }
            .subscribeIoObserveMain()
            .subscribe(
                { callback(it, null) },
                { error -> callback(null, error) })
            .addTo(compositeDisposable)
    }

    fun sendJob(job: PrintJob, active: Boolean, callback: (job: PrintJob?, error: Throwable?) -> Unit) {
        job.apply {

            // Missing settings fall back to format jpg, 0 copies, an empty range and 1 total page.
            // The format name is lowercased.
            val colorFormat = renderSettings?.compressFormat?.name?.toLowerCase() ?: "jpg"
            val copies = printSettings?.copies ?: 0
            val range = printSettings?.range ?: ""
            val totalPages = printSettings?.totalPages ?: 1

            val profile = job.readProfile()
            val request = CreatePrintJobRequest(
                job.readName(),
                colorFormat,
                copies,
                range,
                totalPages,
                active
            )

            ApiPrintJob.create()
                .createJob(
                    profile?.officeInfo()?.officeId,
                    profile?.uidOrNull(),
                    request
                )
                .refreshOnNext()
                .map {
                    // checkResponse runs before the body is read, so a rejected response fails the
                    // chain and reaches callback as an error.
                    checkResponse(it)

                    val body = it.body()
                    // A missing juid or accessCode is stored as the literal text undefined.
                    assignUid(body?.body?.juid ?: "undefined")
                    assignFolder(body?.body?.accessCode ?: "undefined")
                    // The result of touch, cast to PrintJob, is what callback receives on success.
                    touch() as PrintJob
                }
                .subscribeIoObserveMain()
                .subscribe({
                    callback(it, null)
                }, {
                    callback(null, it)
                })
                .addTo(compositeDisposable)
        }

    }


    fun list(page: Int, callback: (jobs: List<PrintJob>?, error: Throwable?) -> Unit) {
        // Passes page * 100 and a size of 100, so page 2 sends 200 and 100.
        ApiPrintJob.create()
            .listJobs(page * 100, 100)
            .refreshOnNext()
            .subscribeIoObserveMain()
            .map { toList(it) }
            .subscribe({
                callback(it, null)
            }, {
                callback(null, it)
            })
            .addTo(compositeDisposable)
    }

    fun cancelJob(job: PrintJob?, callback: (job: PrintJob?, error: Throwable?) -> Unit) = cancel(job, callback)

    fun cancel(job: PrintJob?, callback: (job: PrintJob?, error: Throwable?) -> Unit) {
        // A null job reports an error at once. Because apply is then skipped, no request is made.
        if (job == null) callback(null, Throwable("Job not found"))
        job?.apply {
            ApiPrintJob.create()
                .deleteJob(readUid())
                .refreshOnNext()
                .subscribeIoObserveMain()
                .doOnNext {
                    // Status 6 is set and saved only after checkResponse accepts the delete. On
                    // success, callback gets the original job object.
                    checkResponse(it)
                    withStatus(6).touch()
                }
                .subscribe({
                    callback(job, null)
                }, {
                    callback(null, it)
                })
                .addTo(compositeDisposable)
        }
    }
}
