/*
 * Previews an image file: renderPage passes the file at the page's path to the render, and
 * newInstance packs the path, position and total into the arguments that the base page reads.
 */
package com.zensator.teamprinter.ui.pages.preview

import android.os.Bundle
import com.zensator.teamprinter.rendering.render.PrintRender
import java.io.File

class PreviewImagePage : AbsPreviewPage() {
    override fun renderPage(render: PrintRender) {
        render.setImageFile(File(filepath))
    }

    companion object {
        fun newInstance(path: String, position: Int, total: Int) = PreviewImagePage().apply {
            arguments = Bundle()
                    .also {
                        it.putInt(AbsPreviewPage.ARG_POSITION, position)
                        it.putInt(AbsPreviewPage.ARG_TOTAL, total)
                        it.putString(AbsPreviewPage.ARG_PATH, path)
                    }
        }
    }
}
