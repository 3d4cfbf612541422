package com.cybetro.utils.utils

import android.text.style.URLSpan
import android.view.View

open class YSpanUrlSpan protected constructor() : URLSpan(null as String?) {

    lateinit var span: YSpan
    lateinit var listener: (url: String) -> Unit

    override fun onClick(widget: View) {
        // The URL is read at click time as the text after the span's start. It therefore reflects
        // whatever was appended last, not the text present when this span was set.
        val url = span.text.subSequence(span.start, span.text.length).toString()

        listener.invoke(url)
    }
}
