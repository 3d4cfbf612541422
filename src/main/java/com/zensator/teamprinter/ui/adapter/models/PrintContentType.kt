/*
 * Wraps a MIME type string for print content and maps it to an icon and a label resource.
 */
package com.zensator.teamprinter.ui.adapter.models

import com.zensator.teamprinter.R

class PrintContentType(val type: String) {

    companion object {
        fun forImages() = PrintContentType("image/*")

        fun forDocuments() = PrintContentType("application/pdf")
    }



    /**
     * Only the two strings used by the factories map to resources, so any other type gives null
     * for both the icon and the label.
     */
    fun getIconRes() = when(type) {
        "application/pdf" -> R.drawable.ic_content_documents
        "image/*" -> R.drawable.ic_content_photos
        else -> null
    }

    fun getLabelRes() = when(type) {
        "application/pdf" -> R.string.label_cta_print_documents
        "image/*" -> R.string.label_cta_print_images
        else -> null
    }
}
