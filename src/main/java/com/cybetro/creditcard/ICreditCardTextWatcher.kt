package com.cybetro.creditcard

import android.text.TextWatcher
import android.widget.EditText

abstract class ICreditCardTextWatcher : TextWatcher {
    var ignoreChanges = false

    var cursorPosition = 0
    var lengthDelta = 0

    lateinit var editText: EditText

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // While set, lengthDelta and cursorPosition keep their last values.
        if (ignoreChanges) return

        // Typing one character gives 1; deleting one gives -1.
        lengthDelta = count - before
        cursorPosition = start + count
    }

    /**
     * Returns the finished text once length fits this block; otherwise appends the block and
     * returns null.
     */
    fun formatBlock(builder: StringBuilder, cleaned: String, length: Int, range: Pair<Int, Int>, isLast: Boolean, delimiter: String = " "): String? {
        // the rest of the text fits into this block: append it and return the formatted result
        return if (length <= range.second) {
            builder.append(cleaned.substring(range.first))
            builder.toString()
        } else {
            if (isLast) builder.append(cleaned.substring(range.first, range.second))
            else builder.append(cleaned.substring(range.first, range.second) + delimiter)
            null
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

}
