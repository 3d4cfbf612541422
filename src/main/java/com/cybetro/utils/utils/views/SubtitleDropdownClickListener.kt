/*
 * Forwards clicks to a lambda after casting the clicked view to TextView, so it only works for
 * TextViews.
 */
package com.cybetro.utils.utils.views

import android.view.View
import android.widget.TextView

class SubtitleDropdownClickListener : View.OnClickListener {
    var listener: ((view: TextView) -> Unit)? = null

    override fun onClick(view: View?) {
        listener?.invoke(view as TextView)
    }
}
