/*
 * A `LinearLayoutManager` that sizes every child to a fraction of the list's width, or of its
 * height when vertical. The fraction comes from `pageSize`, or from the span of visible positions
 * when that span is larger. Each layout-params factory passes its result through `applySize`, so
 * every child gets the computed size.
 */
package com.zensator.teamprinter.ui.utils

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * `pageSize` is the minimum number of items that share one screen length.
 */
class LinearLayoutPagerManager(context: Context, orientation: Int, reverseLayout: Boolean, val pageSize: Int) :
        LinearLayoutManager(context, orientation, reverseLayout) {

    constructor(context: Context, pageSize: Int) : this(context, LinearLayoutManager.HORIZONTAL, false, pageSize)

    /**
     * Divides size by the larger of pageSize and the visible position span, rounded to nearest. For example, 1080
     * with pageSize 3 and a smaller difference gives 360.
     */
    fun computeItemSize(): Int {
        val size = if (orientation == LinearLayoutManager.HORIZONTAL)
            width
        else height

        // The span is the last visible position minus the first. For example, positions 0 to 5
        // give 5, so a width of 1080 with pageSize 3 yields 216. When nothing is visible, both
        // positions are -1 and the span is 0.
        val viewSize = findLastVisibleItemPosition() - findFirstVisibleItemPosition()
        val currentPageSize = if (pageSize >= viewSize) {
            pageSize
        } else viewSize

        return Math.round(size.toFloat() / currentPageSize)
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // A child whose width differs from the current computed size fails this check, which makes
        // the parent regenerate its layout params.
        return super.checkLayoutParams(lp) && lp!!.width == computeItemSize()
    }

    private fun applySize(params: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (orientation == LinearLayoutManager.HORIZONTAL)
            params.width = computeItemSize()
        else
            params.height = computeItemSize()

        return params
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val params = super.generateDefaultLayoutParams()
        return applySize(params)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        val params = super.generateLayoutParams(lp)
        return applySize(params)
    }
}
