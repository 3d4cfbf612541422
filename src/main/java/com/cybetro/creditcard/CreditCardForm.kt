/*
 * Holds the card entry fields and works out validity from them. Field listeners call
 * onFieldChecked, which moves focus on when a check passes and then reports overall validity from
 * the number, expiry and CVV checks. Card types are loaded once at construction, and findCardType
 * picks one from the first four digits. nextFocusViews and numberField must be set before any
 * check runs.
 */
package com.cybetro.creditcard

import android.content.Context
import android.view.View
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Form object for credit card definition form
 */
class CreditCardForm(context: Context) {
    val cardTypes: List<CardType>
    lateinit var nextFocusViews: Map<View, View>

    lateinit var numberField: EditText
    var expiryField: EditText? = null
    var cvvField: EditText? = null

    val numberLengthValid: Boolean
        get() = cardType?.length == cardNumber.length

    val isValid: Boolean get() = listOf(numberLengthValid, expiryValid, cvvValid).all { it }

    val cvvValid: Boolean
        get() {
            cvvField ?: return true
            // Elvis binds tighter than ==, so with no card type the check returns false; a missing
            // CVV field already passed above.
            return cvvField?.text?.length == cardType?.cvvLength ?: return false
        }

    val expiryValid: Boolean
        get() {
            // A missing field counts as valid; unparsable text falls back to Date(0), which lies
            // in the past and fails.
            expiryField ?: return true
            // MM/yy parses to the first day of that month; a card stays valid to the end of it.
            return Calendar.getInstance().apply { time = expiryDate ?: Date(0); add(Calendar.MONTH, 1) }.time > Date()
        }

    val cvv: Int?
        get() =
            try {
                cvvField?.text?.toString()?.toInt()
            } catch (ex: Exception) {
                // Non-numeric text yields 0, while a missing field yields null.
                0
            }

    val expiryDate: Date?
        get() {
            // pattern used for parsing date
            val pattern = SimpleDateFormat("MM/yy", Locale.getDefault())
            return try {
                pattern.parse(expiryField?.text?.toString())
            } catch (ex: Exception) {
                null
            }
        }

    var cardType: CardType? = null

    var onCardTypeChanged: ((CardType?) -> Unit)? = null
    var onValidityChanged: ((isValid: Boolean) -> Unit)? = null

    init {
        CardTypeData.instance.load(context)
        cardTypes = CardTypeData.instance.cardTypes
    }

    fun onFieldChecked(text: EditText, checkResult: Boolean) {
        if (checkResult) {
            nextFocusViews[text]?.requestFocus()
        }

        onValidityChanged?.invoke(isValid)
    }

    val cardNumber: String
        get() = numberField.text.toString().replace("[^\\d]".toRegex(), "")

    /**
     * Find credit card type by its number
     * @param ccNumber credit card number
     * @return found card type or null
     */
    fun findCardType(ccNumber: String): CardType? {
        // Types are tried in list order, and the first whose pattern matches the first four digits
        // wins; shorter input has no type.
        if (ccNumber.length < 4) return null

        for (ct in cardTypes) {
            val matcher = ct.pattern?.matcher(ccNumber.subSequence(0, 4))
            if (matcher?.matches() == true) {
                return ct
            }
        }
        return null
    }

    companion object
}
