/*
 * Applies a detected card type: it caps the CVV field at that type's CVV length (zero characters
 * when null), then stores the type and fires the form's callback.
 */
package com.cybetro.creditcard

import android.text.InputFilter

class CardTypeSelectedListener : (CardType?) -> Unit {
    lateinit var form: CreditCardForm

    override fun invoke(p1: CardType?) {
        onCardTypeSelected(p1)
    }

    fun onCardTypeSelected(newCard: CardType?) {
        val cvvLen = newCard?.cvvLength ?: 0
        form.cvvField?.filters = arrayOf(InputFilter.LengthFilter(cvvLen))

        form.cardType = newCard
        form.onCardTypeChanged?.invoke(newCard)
    }
}
