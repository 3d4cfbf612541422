package com.cybetro.creditcard

import android.text.Editable

class CreditCardTextWatcher : ICreditCardTextWatcher() {
    lateinit var onCardTypeChanged: (CardType?) -> Unit
    lateinit var form: CreditCardForm

    /**
     * Format credit card number digits into blocks according to the ranges of the card type.
     * Input of up to 4 digits or of an unknown card type is returned without grouping.
     */
    fun formatNumber(s: CharSequence, type: CardType?): String {
        val input = s.toString().replace("[^\\d]".toRegex(), "")
        val inLen = input.length

        // Four or fewer digits come back ungrouped, e.g. "4111".
        if (inLen <= 4) return input

        val res = StringBuilder(20).also { sb ->
            if (type != null) {
                for ((i, part) in type.ranges.withIndex()) {
                    // The first block giving a non-null result ends formatting; the last flag is
                    // true only for the final range.
                    val blockResult = formatBlock(
                        sb,
                        input,
                        inLen,
                        part,
                        i == (type.ranges.size - 1)
                    )
                    if (blockResult != null) {
                        return if (i == type.ranges.size)
                            blockResult.substring(0, (blockResult.length - 1)) // drop trailing separator
                        else
                            blockResult
                    }
                }
            } else {
                // unknown number - no formatting
                sb.append(input)
            }
        }
        // Reached when the type is null or no block produced a result.
        return res.toString()
    }

    override fun afterTextChanged(s: Editable) {
        // Replacing the text below fires this watcher again, so the flag stops re-entry.
        if (ignoreChanges) return

        ignoreChanges = true
        // The type is detected on digits only, before formatting, so separators never affect
        // matching.
        val cardType = form.findCardType(s.toString().replace("[^\\d]".toRegex(), ""))

        // report card type detected by number
        onCardTypeChanged(cardType)

        val formatted = formatNumber(s, cardType)
        s.replace(0, s.length, formatted)

        val startedSelection = cursorPosition

        // Clamp the cursor in case formatting shortened the text.
        if (cursorPosition >= formatted.length) {
            cursorPosition = formatted.length
        }

        // correct cursor position basing on typed/removed char
        // 0 1234 567 890
        // for added char
        if (lengthDelta > 0 && cursorPosition > 0 && formatted[cursorPosition - 1] == ' ') {
            cursorPosition++
        }
        // for removed char
        if (lengthDelta < 0 && cursorPosition > 1 && formatted[cursorPosition - 1] == ' ') {
            cursorPosition--
        }

        // apply corrected position of cursor (if position was changed)
        if (cursorPosition != startedSelection) {
            val safeInsertPosition = if (cursorPosition > formatted.length) formatted.length else cursorPosition
            editText.setSelection(safeInsertPosition)
        }

        // Cleared last so the next user edit is handled again.
        ignoreChanges = false
    }
}
