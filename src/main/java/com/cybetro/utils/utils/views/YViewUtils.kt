/*
 * Small view helpers: hiding the soft keyboard, visiting tagged views, and a chainable Snackbar
 * text colour.
 */
package com.cybetro.utils.utils.views

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar

object YViewUtils {

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    fun hideKeyboard(activity: Activity) {
        // The decor view is attached whenever the activity has a window, so it still supplies a
        // token when nothing has focus.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Runs block on view and on every view below it whose tag equals tag.
     */
    fun applyToTagged(view: View, tag: String, block: (View) -> Unit) {
        // The visit is depth-first, a parent before its children, and a tag that is not a string
        // never matches.
        if (view.tag == tag) block(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) applyToTagged(view.getChildAt(i), tag, block)
    }
}

/**
 * Returns the Snackbar so further calls can chain.
 */
fun Snackbar.messageTextColor(color: Int): Snackbar = setTextColor(color)
