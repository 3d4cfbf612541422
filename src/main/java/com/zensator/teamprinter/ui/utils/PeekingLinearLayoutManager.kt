/*
 * LinearLayoutManager that sizes each child to a fraction of the RecyclerView's padded space along
 * the scroll axis, which lets the next item peek into view. All three generateLayoutParams paths
 * pass their result through applyPeekSize. This covers params inflated from XML, created as
 * defaults, or converted from another LayoutParams type.
 */
package com.zensator.teamprinter.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean,
        private val peekFraction: Float
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Both helpers use the size the RecyclerView has when the params are generated, minus its
     * padding.
     */
    fun availableWidth() = width - paddingLeft - paddingRight

    fun availableHeight() = height - paddingTop - paddingBottom

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): androidx.recyclerview.widget.RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(lp)
        applyPeekSize(layoutParams)
        return layoutParams
    }

    fun applyPeekSize(layoutParams: androidx.recyclerview.widget.RecyclerView.LayoutParams) =
            layoutParams.apply {
                // Only the scrolling dimension is overridden, and the cross-axis size keeps what
                // the superclass set. Example: width 1080 with 40 padding per side and
                // peekFraction 0.8 gives (1000 × 0.8).toInt() = 800 px.
                when (orientation) {
                    RecyclerView.VERTICAL -> {
                        height = (availableHeight() * peekFraction).toInt()
                    }
                    RecyclerView.HORIZONTAL -> {
                        width = (availableWidth() * peekFraction).toInt()
                    }
                }
            }

    override fun generateDefaultLayoutParams(): androidx.recyclerview.widget.RecyclerView.LayoutParams {
        val layoutParams = super.generateDefaultLayoutParams()
        applyPeekSize(layoutParams)
        return layoutParams
    }

    override fun generateLayoutParams(context: Context?, attrs: AttributeSet?): androidx.recyclerview.widget.RecyclerView.LayoutParams {
        val layoutParams = super.generateLayoutParams(context, attrs)
        applyPeekSize(layoutParams)
        return layoutParams
    }
}
