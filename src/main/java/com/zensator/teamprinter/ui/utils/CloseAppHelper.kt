/*
 * Shows a "tap back to exit" snackbar and reports whether it is showing. The snackbar is anchored
 * to the first `CoordinatorLayout` found under the given view, or to the view itself if there is
 * none. Both hint checks return false unless the activity is the root of its task. `applyStyle`
 * gives a snackbar's message and action text one colour.
 */
package com.zensator.teamprinter.ui.utils

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.zensator.teamprinter.R
import com.google.android.material.snackbar.Snackbar
import com.cybetro.utils.utils.views.messageTextColor

class CloseAppHelper(private val activity: AppCompatActivity, view: View) {
    /**
     * The list comes from a depth-first search, so a nested `CoordinatorLayout` is listed before
     * its ancestor. The view passed in is never a candidate itself.
     */
    val rootView: View = findCoordinatorLayouts(view).firstOrNull() ?: view
    private val snackbar: Snackbar

    init {
        snackbar = Snackbar.make(rootView, R.string.label_tap_back_to_exit, Snackbar.LENGTH_LONG)
            .also { it.messageTextColor(Color.WHITE) }
            .setActionTextColor(Color.WHITE)
    }

    private fun findCoordinatorLayouts(view: View): ArrayList<CoordinatorLayout> {
        val list = ArrayList<CoordinatorLayout>()

        // A plain `View` has no children, so it yields an empty list and `rootView` falls back to
        // `view`.
        if (view !is ViewGroup) return list

        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                // Descendants are added before the child itself, which puts the deepest layouts of
                // the first branch at the front of the list.
                val items = findCoordinatorLayouts(child)
                list.addAll(items)
            }

            if (child is CoordinatorLayout) {
                list.add(child)
            }
        }

        return list
    }

    fun isExitHintShowing(): Boolean {
        return activity.isTaskRoot && snackbar.isShown
    }

    fun showExitHint() = snackbar.show()

    /**
     * This is true exactly when the hint can be shown now: the activity is task root and the
     * snackbar is not yet visible.
     */
    fun shouldShowExitHint() = activity.isTaskRoot && !snackbar.isShown
}

/**
 * Message and action text in one colour; -1 is white.
 */
fun Snackbar.applyStyle(color: Int) = apply {
    messageTextColor(color)
    setActionTextColor(color)
}
