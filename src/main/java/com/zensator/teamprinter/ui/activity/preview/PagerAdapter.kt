/*
 * Pager pages for a preview: PDF and image pages are appended in call order, and a page's list
 * position is its index.
 */
package com.zensator.teamprinter.ui.activity.preview

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zensator.teamprinter.ui.pages.preview.AbsPreviewPage
import com.zensator.teamprinter.ui.pages.preview.PreviewImagePage
import com.zensator.teamprinter.ui.pages.preview.PreviewPdfPage

class PagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
    private val pages: MutableList<AbsPreviewPage> = mutableListOf()
    var fullWidth: Boolean = true

    fun addPdfPages(pdf: String?, pageCount: Int){
        (0 until pageCount).forEach { page ->
            pages.add(PreviewPdfPage.newInstance(pdf, page, pageCount))
        }
    }

    fun addImagePage(path: String, orientation: Int){
        // The index is the list size before adding, e.g. 3 after addPdfPages with pageCount 3.
        pages.add(PreviewImagePage.newInstance(path, pages.size, orientation))
    }

    override fun getItem(position: Int) = pages[position]

    /**
     * With fullWidth false, each page takes half the width, so two pages fit on screen.
     */
    override fun getPageWidth(position: Int) = if (fullWidth) 1f else 0.5f

    /**
     * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
     */
    override fun getItemPosition(item: Any) = POSITION_NONE

    override fun getCount() = pages.size

}
