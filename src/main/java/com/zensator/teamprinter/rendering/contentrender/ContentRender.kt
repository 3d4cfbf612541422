/*
 * Holds the file paths of a print job and picks the render for a content type. Subclasses turn
 * those paths into printable pages in selectPages, copy the result onto a job in attachToJob, and
 * free their resources in release. Setters return the instance so that calls can be chained.
 */
package com.zensator.teamprinter.rendering.contentrender

import com.zensator.teamprinter.data.models.PrintJob

/**
 * Contains a list of files to generate the corresponding pages.
 * Can apply callbacks to obtain information about the generated content.
 */
abstract class ContentRender {
    val files: MutableList<String>
    /**
     * Called with the number of files produced so far and the expected total.
     */
    private var progressListener: ((index: Int, total: Int) -> Unit)? = null
    fun setProgressListener(value: (index: Int, total: Int) -> Unit): ContentRender {
        progressListener = value
        return this
    }
    fun getProgressListener(): ((index: Int, total: Int) -> Unit)? {
        return progressListener
    }
    /**
     * Passed on to PdfCreator by PdfContentRender; when false, pages are scaled by 600/72.
     */
    private var useNativeSize = true

    fun usesNativeSize(): Boolean {
        return useNativeSize
    }
    fun setUseNativeSize(value: Boolean): ContentRender {
        useNativeSize = value
        return this
    }

    constructor(files: MutableList<String>) {
        this.files=files;
    }

    abstract fun selectPages(s: String?): ContentRender
    abstract fun attachToJob(job: PrintJob): ContentRender

    /**
     * Destroys the instance if custom objects exist
     */
    abstract fun release()

    companion object {
        fun createRender(
            contentType: String,
            files: List<String>
        ): ContentRender? {
            if (contentType.contentEquals("application/pdf")) {
                return PdfContentRender(files.toMutableList())
            } else if (contentType.contentEquals("image/*")) {
                return ImageContentRender(files.toMutableList())
            }
            return null
        }
    }
}
