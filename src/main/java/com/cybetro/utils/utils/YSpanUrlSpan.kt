package com.cybetro.utils.utils

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

open class YSpanUrlSpan protected constructor() : URLSpan(null as String?) {

    lateinit var span: YSpan
    lateinit var listener: (url: String) -> Unit

    override fun onClick(widget: View) {
        // The URL is the span's own range in the clicked widget's text.
        val text = (widget as TextView).text as Spanned
        val url = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString()

        listener.invoke(url)
    }
}
