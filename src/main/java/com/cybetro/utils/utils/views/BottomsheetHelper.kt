/*
 * Wraps a view's BottomSheetBehavior so callers can expand or collapse the sheet and get slide and
 * state callbacks as lambdas. An optional Dim overlay fades in over a CoordinatorLayout when the
 * sheet is expanded or half expanded, and fades out when it is collapsed or hidden. Call
 * attachBehavior before expand, collapse or isExpanded. Call initOverlay on the Dim, or no overlay
 * view exists.
 */
package com.cybetro.utils.utils.views

import android.animation.Animator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomsheetHelper(val view: View) {

    /**
     * Tracks whether the dim should be shown and fades a full-size overlay view to match. Without
     * initOverlay the overlay stays null, so show and hide only change the flag.
     */
    class Dim(var coordinatorLayout: CoordinatorLayout?) {
        var overlay: View? = null

        var color: Int = Color.BLACK
        var alpha = 0.7f
        /**
         * Fade length in milliseconds.
         */
        var duration = 500
        var interpolator: Interpolator = DecelerateInterpolator()

        // Every change of the state animates the overlay
        var shown: Boolean = false
            private set(value) {
                field = value
                animateOverlay()
            }

        /**
         * Used only by the overlay's click handler to collapse the sheet.
         */
        private var bottomsheetHelper: BottomsheetHelper? = null

        fun initOverlay(): Dim {
            createOverlay()
            return this
        }

        fun setBottomsheetHelper(bottomsheetHelper: BottomsheetHelper): Dim {
            this.bottomsheetHelper = bottomsheetHelper
            return this
        }

        /**
         * The guard stops repeated calls from restarting the animation, such as expand() followed
         * by the EXPANDED callback.
         */
        fun show(): Dim {
            if (!shown)
                shown = true
            return this
        }

        fun hide(): Dim {
            if (shown)
                shown = false
            return this
        }

        fun animateOverlay() {
            // Example: with the defaults, showing fades to 0.7 over 500 ms and hiding fades to 0.
            val alpha = if (shown) {alpha}else{0f}

            overlay?.animate()
                ?.setDuration(duration.toLong())
                ?.setInterpolator(interpolator)
                ?.alpha(alpha)
                ?.setListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    // A hidden overlay becomes GONE once the fade ends, so it no longer covers the
                    // layout or takes taps.
                    override fun onAnimationEnd(animation: Animator?) {
                        overlay?.visibility = if (shown) View.VISIBLE else View.GONE
                    }


                    override fun onAnimationCancel(animation: Animator?) {}

                    // Made visible before a fade-in starts from alpha 0, so the fade can be seen.
                    override fun onAnimationStart(animation: Animator?) {
                        overlay?.visibility = View.VISIBLE
                    }
                })
        }

        fun createOverlay() {
            // Does nothing when the layout is null, which leaves overlay null.
            coordinatorLayout?.apply {
                val linearLayout = LinearLayout(this.context).apply {
                    this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    this.alpha = 0f
                    this.visibility = View.GONE
                    this.setBackgroundColor(color)
                    // Tapping the dim collapses the sheet, and collapsing also hides the dim.
                    this.setOnClickListener {
                        bottomsheetHelper?.collapse()
                    }
                }
                // Added as the last child of the layout.
                this.addView(linearLayout)
                this@Dim.overlay = linearLayout
            }
        }

    }

    lateinit var behavior: BottomSheetBehavior<View>
    var slideListener: ((BottomsheetHelper, View, slideOffset: Float) -> Unit)? = null
    var stateListener: ((BottomsheetHelper, View, Int) -> Unit)? = null
    var collapsedListener: ((BottomsheetHelper, View) -> Unit)? = null
    var expandedListener: ((BottomsheetHelper, View) -> Unit)? = null
    var hiddenListener: ((BottomsheetHelper, View) -> Unit)? = null
    var halfExpandedListener: ((BottomsheetHelper, View) -> Unit)? = null
    var dim :Dim ? = null
        private set


    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback(){
        override fun onSlide(view: View, slideOffset: Float) {
            slideListener?.invoke(this@BottomsheetHelper, view, slideOffset)
        }

        // stateListener gets every state. Only the four states below drive the dim and a specific
        // listener.
        override fun onStateChanged(view: View, state: Int) {
            stateListener?.invoke(this@BottomsheetHelper, view, state)
            when(state){
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    dim?.hide()
                    collapsedListener?.invoke(this@BottomsheetHelper, view)}
                BottomSheetBehavior.STATE_EXPANDED -> {
                    dim?.show()
                    expandedListener?.invoke(this@BottomsheetHelper, view)}
                BottomSheetBehavior.STATE_HIDDEN -> {
                    dim?.hide()
                    hiddenListener?.invoke(this@BottomsheetHelper, view)}
                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    dim?.show()
                    halfExpandedListener?.invoke(this@BottomsheetHelper, view)}
            }
        }
    }

    /**
     * Creates a new Dim with no overlay view yet; call initOverlay on dim to build it.
     */
    fun attachDim(layout: CoordinatorLayout?) = apply {
        dim = Dim(layout)
                .setBottomsheetHelper(this)

    }

    fun attachBehavior() = apply {
        // BottomSheetBehavior.from throws if the view's layout params do not carry a
        // BottomSheetBehavior.
        behavior = BottomSheetBehavior.from(view).apply {
            this.addBottomSheetCallback(bottomSheetCallback)
        }
        ViewCompat.setElevation(view, 1f * 255f)
    }

    fun expand() = apply {
        // The dim is shown before the state change, so the later show() from the EXPANDED callback
        // does nothing.
        dim?.show()
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Throws if attachBehavior has not run, since behavior is lateinit.
     */
    val isExpanded: Boolean  get() = behavior.state == BottomSheetBehavior.STATE_EXPANDED


    fun collapse() = apply {
        dim?.hide()
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
