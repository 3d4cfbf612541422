/*
 * Builds styled text through chained calls. Each append records where its text starts, and
 * applySpans styles from that start to the current end, so newlines added afterwards are covered
 * too.
 */
package com.cybetro.utils.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

open class YSpan(val context: Context? = null) {
    val text = SpannableStringBuilder()

    var start = 0
        private set

    fun appendText(string: String): YSpan {
        start = text.length
        text.append(string)

        return this
    }

    fun append(string: String) = appendText(string)

    fun text(string: String) = appendText(string)

    fun appendNewline(): YSpan {
        text.append("\n")

        return this
    }

    fun newLine() = appendNewline()

    fun applySpans(vararg spans: Any): YSpan {

        spans.forEach {
            try {
                // A span that setSpan rejects is skipped silently, and the remaining spans are
                // still applied.
                text.setSpan(it, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (ignored: Exception) { }
        }

        return this
    }

    fun applySpan(span: Any) = applySpans(span)

    fun bold() = applySpans(StyleSpan(Typeface.BOLD))

    fun build() = text
}
