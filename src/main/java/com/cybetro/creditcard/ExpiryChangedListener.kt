/*
 * On each change, rechecks the expiry so the form can advance focus from this field and report
 * validity.
 */
package com.cybetro.creditcard

import android.widget.EditText

class ExpiryChangedListener : (String?) -> Unit {
    lateinit var form: CreditCardForm
    lateinit var field: EditText

    override fun invoke(p1: String?) {
        this.onExpiryChanged(p1)
    }

    fun onExpiryChanged(text: String?) {
        form.onFieldChecked(field, checkResult = form.expiryValid)
    }
}
