package com.cybetro.utils.utils.views

import android.view.View

class CostFocusListener : View.OnFocusChangeListener {

    /**
     * Set before the first focus; the once-only flag is kept on this filter.
     */
    lateinit var filter: CostInputFilter

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Select the whole text on the first focus only
        if (hasFocus && !filter.selectedOnFocus) {
            filter.editText.setSelection(0, filter.editText.text?.length ?: 0)
            filter.selectedOnFocus = true
        }
    }

}
