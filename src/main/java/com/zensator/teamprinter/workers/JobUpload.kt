/*
 * Takes one print job through three stages: preparing pages with a ContentRender, rendering each
 * page into jobCacheDir, and uploading each rendered page. After that it asks the server to mark
 * the job uploaded. A stage runs only when the stored status is below its threshold, and pages
 * already rendered or uploaded are skipped, so calling execute again carries on from saved
 * progress. Every status change goes through updateState, which saves the job and posts a
 * JobStatusUpdateEvent. prepareCacheDir must be called before execute, because the lateinit
 * jobCacheDir is used for rendering and for cleanup after success.
 */
package com.zensator.teamprinter.workers

import android.content.Context
import android.webkit.MimeTypeMap
import com.zensator.teamprinter.ApiException
import com.zensator.teamprinter.CancelExecutionException
import com.zensator.teamprinter.JobStatusUpdateEvent
import com.zensator.teamprinter.data.models.JobFileUpload
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.rendering.PrintRenderUtils
import com.zensator.teamprinter.rendering.contentrender.ContentRender
import com.zensator.teamprinter.rest.apis.ApiPrintJob
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.ExecutionException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class JobUpload(val job: PrintJob, private val listener: JobUploadListener?) : ICancelable {

    private lateinit var jobCacheDir: File
    @Volatile
    private var cancelled = false
    /**
     * Passed unchanged to renderJob for every page.
     */
    private val renderScale = 1.0


    fun execute() {

        if (job.readStatus() < 100) {
            updateState(100)
            // Throws a NullPointerException if printSettings or any file's sourcePath is null. It
            // throws a plain Exception naming the content type if no renderer exists for it.
            val renderer = ContentRender.createRender(job.printSettings!!.contentType, job.readFiles().map { it.sourcePath!! }.toList())
                    ?.setUseNativeSize(false)
                    ?.setProgressListener { currentI, maxI ->
                        throwIfCancelled()
                        // Because the progress callback calls throwIfCancelled, a cancel can stop
                        // preparation between progress steps.
                        listener?.onPrepareProgress(job, currentI, maxI)
                    } ?: throw Exception("Unknown Content render for contenttype ${job.printSettings?.contentType}")
            throwIfCancelled()
            renderer.selectPages(job.printSettings?.range).attachToJob(job)
            job.touch()
        }
        // Reported as complete even when this stage was skipped, so a job resumed at status 101
        // with five files still reports 5 of 5.
        listener?.onPrepareProgress(job, job.readFiles().size, job.readFiles().size)

        if (job.readStatus() < 101) {
            updateState(101)
            renderFiles()
            updateState(103)
        }

        listener?.onRenderProgress(job, job.readFiles().size, job.readFiles().size)

        // Only pages that have not been uploaded yet
        var queue = job.filesToUpload.filter { it.state != "STATE_UPLOADED" }
        // Only files not yet uploaded are sent; each keeps its page id, the index in files.
        queue.forEach { uploadFile ->
            throwIfCancelled()
            try {
                // The page id sent to the server is the file's position in readFiles(), not its
                // position in the filtered queue.
                val success = uploadPage(job, uploadFile, job.readFiles().indexOf(uploadFile))
                // forEach is inline, so this return leaves execute and markUploaded is
                // never called.
                if (!success) return
            } catch (e: Exception) {
                // The error is reported here and execute returns normally, so the queue sees a
                // success. A CancelExecutionException thrown by throwIfCancelled above lies
                // outside this try and propagates instead.
                var cause: Throwable = e
                // Interrupted I/O and failed futures of a cancelled job are reported as a
                // cancellation; otherwise they are an upload error.
                if (cancelled && (cause is InterruptedIOException
                        || cause is ExecutionException)) {
                    cause = CancelExecutionException()
                }
                listener?.onUploadError(job, cause)
                return
            }
        }

        // Blocks the calling thread until the server answers.
        val response = ApiPrintJob.create().markUploaded(job.readUid()).toFuture().get()
        val uploaded = response.isSuccessful
        updateState(if (uploaded) 2 else 8)

        // The cache is deleted only on success, so the rendered files remain after a failure.
        if (uploaded) jobCacheDir.deleteRecursively()
        if (uploaded) listener?.onUploadComplete(job) else listener?.onUploadError(job, ApiException.fromResponse(response))
    }


    /**
     * Status 6 is saved and broadcast before the exception leaves the current stage.
     */
    fun throwIfCancelled() {
        if (cancelled) {
            updateState(6)
            throw CancelExecutionException()
        }
    }

    fun updateState(status: Int) {
        job.withStatus(status).touch()
        EventBus.getDefault().post(JobStatusUpdateEvent(job))
    }

    override fun cancel() {
        this.cancelled = true
    }

    /**
     * Reports 0 of n first, then i+1 of n after each page, including pages skipped as already
     * rendered.
     */
    fun renderFiles() {
        listener?.onRenderProgress(job, 0, job.readFiles().size)
        job.readFiles().forEachIndexed { index, page ->
            throwIfCancelled()
            if (!page.isRendered()) {
                page
                        .setState("STATE_RENDERING")
                        .save()

                val render = PrintRenderUtils.renderJob(job, jobCacheDir, page.sourceFile, renderScale, job.printSettings!!.contentType)
                val outputFile = render.outputFile
                // outputFile is read before recycle, which frees the render result.
                render.recycle()

                // Each page's state is saved as soon as it finishes, so a page's progress survives
                // an interruption between pages.
                page
                        .setFile(outputFile)
                        .setState("STATE_RENDERED")
                        .save()
            }
            listener?.onRenderProgress(job, index + 1, job.readFiles().size)
        }
    }

    /**
     * Equality and hashCode depend only on job, so two JobUploads for the same job count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JobUpload

        if (job != other.job) return false

        return true
    }

    override fun hashCode(): Int {
        return job.hashCode()
    }

    /**
     * Creates cacheDir/render_to_print/<uid> when it is missing and returns this, so the call can
     * be chained as enqueueJob does.
     */
    fun prepareCacheDir(context: Context): JobUpload {
        jobCacheDir = File(context.cacheDir, "render_to_print/${job.readUid()}")
        if (!jobCacheDir.exists()) jobCacheDir.mkdirs()
        return this
    }

    @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
    fun uploadPage(job: PrintJob, uploadFile: JobFileUpload, index: Int): Boolean {
        uploadFile.setState("STATE_UPLOADING").save()
        updateState(102)

        val file = uploadFile.file
        val inputFilePath = file.absolutePath
        // Spaces are removed before reading the extension, so "/cache/a b.png" gives "png" and the
        // media type "image/png".
        val extension = MimeTypeMap.getFileExtensionFromUrl(inputFilePath.replace(" ", ""))
        val fileToUpload = RequestBody.create(MediaType.parse("image/$extension"), uploadFile.file)
        val bodyPart = MultipartBody.Part.createFormData("page", file.name, fileToUpload)

        val resp = ApiPrintJob.instance.createBasicApi()
                .uploadPage(job.readUid(), index, bodyPart)
                .toFuture().get()
        val contentServerUrl = resp.body()?.body?.url

        // The page is marked uploaded only when the response body carries a url, and this check is
        // separate from isSuccessful.
        if (contentServerUrl != null)
            uploadFile.setUrl(contentServerUrl).setState("STATE_UPLOADED").save()

        val isSuccess = resp.isSuccessful
        if (!isSuccess) {
            // The error is reported here, and returning false makes execute stop without reporting
            // it a second time.
            listener?.onUploadError(job, ApiException.fromResponse(resp))
        } else {
            listener?.onUploadProgress(job, index + 1, job.readFiles().size)
        }

        return isSuccess
    }
}
