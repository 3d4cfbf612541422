/*
 * Trims an EditText's text to at most maxDecimals digits after the first separator and keeps the
 * cursor right after the edit. editText and separator must be set before any text change.
 */
package com.cybetro.utils.utils.views

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

class CostInputFilter : TextWatcher {

    /**
     * Index one before where the cursor goes after the text is rewritten.
     */
    var cursorPosition = 0

    var maxDecimals: Int = 0
    lateinit var separator: String

    var selectedOnFocus = false
    lateinit var editText: AppCompatEditText

    /**
     * Example: typing one character at index 3 gives 3, so the cursor lands at 4.
     */
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // One before the end of the new text; onTextChanged selects the position after it.
        cursorPosition = start + after - 1
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Detached while setText runs so the rewrite does not re-enter this watcher; it is
        // re-added at the end.
        editText.removeTextChangedListener(this)

        var text = charSequence.toString()
        // Cut the digits after the separator down to maxDecimals
        if(text.contains(separator)){
            val indexOfSeparator = text.indexOf(separator)
            val decimalsLength = text.length - (indexOfSeparator+1)

            if(decimalsLength > maxDecimals){
                // Example: with separator "." and maxDecimals 2, "12.345" becomes "12.34" and the
                // cursor goes to index 5.
                text = text.substring(0, indexOfSeparator+ 1 + maxDecimals)
                cursorPosition = text.length-1
            }
        }

        // If the computed position is outside the text, setSelection throws and the cursor moves
        // to the end instead.
        try {
            editText.setText(text)
            editText.setSelection(cursorPosition+1)
        }catch (e: java.lang.Exception){
            editText.setSelection(text.length)}

        editText.addTextChangedListener(this)
    }

    override fun afterTextChanged(editable: Editable?) {}

}
