/*
 * Runs JobUpload tasks through the inherited QueueManager. enqueueJob loads a job from the
 * database, builds a JobUpload with its own cache directory, and adds it to the queue. onExecute
 * runs the upload and turns the outcome into QueueManager.success or failure. cancelJob flags a
 * queued upload and removes it.
 */
package com.zensator.teamprinter.workers

import android.content.Context
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.workers.queues.QueueManager
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class JobUploadManager(val context: Context, disposables: CompositeDisposable) : QueueManager<JobUpload>(disposables) {

    /**
     * Non-null only when the context implements JobUploadListener; otherwise all upload callbacks
     * are skipped.
     */
    private val listener: JobUploadListener? = context as? JobUploadListener

    override var onError: ((Throwable) -> Unit) = {
        Timber.e("uploadworkflow ${it.message}")
    }
    override var onProgress: ((JobUpload, Int, Int) -> Unit) = { _, currentI, maxI ->
        Timber.d("uploadworkflow onProgress $currentI/$maxI")
    }
    /**
     * Any Throwable that escapes execute, including a cancellation, is logged, reported to the
     * listener, and turned into a failure result.
     */
    override var onExecute: ((JobUpload) -> String) = {
        try {
            it.execute()
            QueueManager.success()
        } catch (e: Throwable) {
            onError(e)
            listener?.onUploadError(it.job, e)
            QueueManager.failure()
        }
    }

    /**
     * Only the first item with a matching uid is affected. cancel sets the flag, so a running
     * execute stops at its next check, and then the item is removed from the queue.
     */
    fun cancelJob(uid: String?) {
        val queueItem = queueItems().find {
            it.item.job.readUid() == uid
        }
        queueItem?.item?.cancel()
        queueItem?.let { remove(it.item) }
    }


    fun enqueueJob(uid: String?) {
        // An unknown uid gives null, and nothing is queued.
        val job = DbUtils.findPrintJob(uid)
        job?.let {

            val uploadJob = JobUpload(it, listener).prepareCacheDir(context)
            add(uploadJob)
        }
    }
}
