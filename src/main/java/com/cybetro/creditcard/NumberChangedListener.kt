/*
 * On each change, rechecks the number's digit length against the detected type and reports it to
 * the form.
 */
package com.cybetro.creditcard

class NumberChangedListener : (String?) -> Unit {
    lateinit var form: CreditCardForm

    override fun invoke(p1: String?) {
        this.onNumberChanged(p1)
    }

    fun onNumberChanged(cardNumber: String?) {
        form.onFieldChecked(form.numberField, checkResult = form.numberLengthValid)
    }
}
