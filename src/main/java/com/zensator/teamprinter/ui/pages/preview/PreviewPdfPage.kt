/*
 * Builds a preview page that shows one page of a PDF. `newInstance` stores the path, page position
 * and page total in the fragment's arguments. `renderPage` turns the PDF page at `position` into
 * an image file and hands that file to the renderer.
 */
package com.zensator.teamprinter.ui.pages.preview

import android.os.Bundle

import com.zensator.teamprinter.rendering.creators.PdfCreator
import com.zensator.teamprinter.rendering.render.PrintRender

class PreviewPdfPage : AbsPreviewPage() {
    companion object {
        /**
         * Stores the values under the keys ARG_POSITION, ARG_TOTAL and ARG_PATH. A null path is
         * stored as given.
         */
        fun newInstance(path: String?, position: Int, total: Int): PreviewPdfPage {
            val page = PreviewPdfPage()
            val b = Bundle()
            b.putInt("ARG_POSITION", position)
            b.putInt("ARG_TOTAL", total)
            b.putString("ARG_PATH", path)
            page.arguments = b
            return page
        }
    }

    override fun renderPage(render: PrintRender) {
        // `PdfCreator` opens `filepath`, exports the page at `position` to a file, and the
        // renderer then shows that file as an image.
        val page = PdfCreator(filepath, position).open().exportToFile(true)
        render.setImageFile(page)
    }
}
