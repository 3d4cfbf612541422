/*
 * Keeps image paths exactly as given: the page selection is ignored, the job's files stay
 * untouched and release has nothing to free.
 */
package com.zensator.teamprinter.rendering.contentrender

import com.zensator.teamprinter.data.models.PrintJob

/** Render for images: every operation leaves the content unchanged. */
class ImageContentRender: ContentRender {
    constructor(files: MutableList<String>):super(files){
    }
    override fun selectPages(s: String?): ImageContentRender {
        return this
    }

    override fun attachToJob(job: PrintJob): ImageContentRender {
        return this
    }

    override fun release() {
    }
}
