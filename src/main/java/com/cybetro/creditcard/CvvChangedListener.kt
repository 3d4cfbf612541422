/*
 * On each change, rechecks the CVV length so the form can advance focus from this field and report
 * validity.
 */
package com.cybetro.creditcard

import android.widget.EditText

class CvvChangedListener : (String?) -> Unit {
    lateinit var form: CreditCardForm
    lateinit var field: EditText

    override fun invoke(p1: String?) {
        this.onCvvChanged(p1)
    }

    fun onCvvChanged(cvv: String?) {
        form.onFieldChecked(field, checkResult = form.cvvValid)
    }
}
