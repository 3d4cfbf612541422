/*
 * Classifies an intent by a substring of its MIME type; images are checked before PDF, and a
 * missing or other type yields null.
 */
package com.zensator.teamprinter.rendering

import android.content.Intent

object ContentType {

    fun resolveMimeType(intent: Intent): String? {
        return when {
            isImage(intent) -> "image/*"
            isPdf(intent) -> "application/pdf"
            else -> null
        }
    }

    fun isImage(intent: Intent): Boolean {
        return intent.type?.contains("image/") ?: false
    }


    fun isPdf(intent: Intent): Boolean {
        return intent.type?.contains("application/pdf") ?: false
    }
}
