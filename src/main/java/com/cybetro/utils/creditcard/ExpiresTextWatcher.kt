/*
 * Reformats a card-expiry field as the user types, writing the result back into the field.
 * afterTextChanged calls formatExpiry, which keeps the digits, checks the month and, once four
 * digits are present, checks the date against today through isExpiryInFuture. After the text is
 * written back, the cursor is moved past or before separators depending on whether the text grew
 * or shrank.
 */
package com.cybetro.utils.creditcard

import android.text.Editable
import com.cybetro.creditcard.ICreditCardTextWatcher
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExpiresTextWatcher : ICreditCardTextWatcher() {

    /**
     * Returns true until the month after the expiry month begins. For [4, 27] it compares
     * 2027-5-01 with today's date.
     */
    fun isExpiryInFuture(expiry: List<Int>): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val now = sdf.format(Date())
        // For month 12 the month field becomes 13, which the default lenient parser rolls into
        // January of the following year.
        val binExpiry = "20${expiry[1]}-${expiry[0] + 1}-01"

        // Formatting and then reparsing today drops the time of day, so two midnights are
        // compared.
        return sdf.parse(binExpiry) > sdf.parse(now)
    }

    override fun afterTextChanged(s: Editable) {
        if (ignoreChanges) return
        ignoreChanges = true
        val after = formatExpiry(s)
        // Replacing the text fires this watcher again, and the ignoreChanges flag set above makes
        // that nested call return at once.
        s.replace(0, s.length, after)
        val previousCursorPosition = cursorPosition
        if (cursorPosition >= after.length)
            cursorPosition = after.length

        if (this.lengthDelta > 0 && this.cursorPosition > 0 && after[this.cursorPosition - 1] == ' ')
            ++cursorPosition

        if (this.lengthDelta < 0 && this.cursorPosition > 1 && after[this.cursorPosition - 1] == ' ')
            --cursorPosition

        if (this.cursorPosition != previousCursorPosition) {
            editText.setSelection(if (cursorPosition > after.length) after.length else cursorPosition)
        }
        ignoreChanges = false
    }

    fun formatExpiry(cc: CharSequence): String {
        val raw = cc.toString()

        var rawDigits = raw.replace("[^\\d]".toRegex(), "")
        val rawLength = rawDigits.length

        val splitValue = arrayListOf(0, 0)
        // The year counts only at exactly four digits, so "123" yields a month of 12 and no year
        // yet.
        val splitFilled = arrayListOf(rawDigits.count() >= 2, rawDigits.count() == 4)

        if (splitFilled[0]) splitValue[0] = rawDigits.substring(0, 2).toInt()
        if (splitFilled[1]) splitValue[1] = rawDigits.substring(2, 4).toInt()

        // A month such as 13 or 00 makes formatExpiry return an empty string, which clears the
        // field.
        val binValid = if (splitFilled[0]) (1 <= splitValue[0] && 12 >= splitValue[0]) else true
        val binFuture = if (splitFilled[1]) isExpiryInFuture(splitValue) else true

        if (!binValid) return ""

        // do not validate until 4 digits
        if (!binFuture) rawDigits = rawDigits.substring(0, 2)

        val formatted = StringBuilder(5)

        val groups = arrayListOf(Pair(0, 2), Pair(2, 4))
        groups.forEachIndexed { index: Int, pair: Pair<Int, Int> ->
            formatBlock(formatted, rawDigits, rawLength, pair, index == groups.size - 1, "/")?.let {
                return if (index == groups.size) {
                    val expiryWithSlashAtEnd = it.substring(0, it.length - 1)
                    expiryWithSlashAtEnd
                } else {
                    it
                }
            }
        }

        return formatted.toString()
    }
}
