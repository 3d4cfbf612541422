/*
 * Sizes a paper preview inside a fixed view tree and stores the resulting scale. layoutPage reads
 * the image's dimensions to settle AUTO orientation and chooses which paper side runs
 * horizontally. It then fits that rectangle into the space left after margins and the caption,
 * resizes the image view and passes the scale to setScale.
 */
package com.zensator.teamprinter.rendering.render

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zensator.teamprinter.data.models.Paper
import com.zensator.teamprinter.rendering.RenderSettings
import timber.log.Timber
import java.io.File

@SuppressLint("NewApi")
class PrintRender(
    val paper: Paper,
    dpiX: Int,
    dpiY: Int,
) : Render(
    paper.readWidth(), paper.readHeight(),
    paper.readLeftMargin(), paper.readRightMargin(),
    paper.topMargin, paper.bottomMargin,
    dpiX, dpiY
) {

    constructor(paper: Paper) : this(paper, paper.readDpiX(), paper.readDpiY())

    /**
     * Fits by width and keeps the scale only if the vertical extent fits: container 400 by 600
     * with paper 200 by 500 gives 2.0, but 1000 exceeds 600, so null.
     */
    private fun fitScale(hContainer: Double, vContainer: Double, hPaper: Double, vPaper: Double): Double? {
        // Calculate ratio to fit the rectangle into the container while maintaining aspect ratio

        val scale = hContainer / hPaper // hScale

        return if (scale * vPaper <= vContainer) {
            scale
        } else {
            null
        }

    }


    /**
     * Expects the root's first child to be a ViewGroup holding a ViewGroup holding an ImageView,
     * and its second child a TextView.
     */
    fun layoutPage(root: LinearLayout, orientation: RenderSettings.Orientation, file: File?): PrintRender {
        val foreground = (root.getChildAt(0) as ViewGroup)
        val background = foreground.getChildAt(0) as ViewGroup
        val view = background.getChildAt(0) as ImageView
        val textViewer = (root.getChildAt(1) as TextView)

        val image_opts = BitmapFactory.Options()
        image_opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file?.absolutePath, image_opts)

        // Scaled by dpi over 72 and used only to judge whether the image is taller than wide.
        val img_ratio_x = (image_opts.outWidth.toFloat() * dpiX / 72f).toInt()
        val img_ratio_y = (image_opts.outHeight.toFloat() * dpiY / 72f).toInt()

        val margins = foreground.layoutParams as LinearLayout.LayoutParams
        val marginH = margins.marginStart + margins.marginEnd
        // The caption's current height also counts against the vertical space.
        val marginV = margins.topMargin + margins.bottomMargin + textViewer.height

        val containerSize = arrayListOf((root.width - marginH).toDouble(), (root.height - marginV).toDouble())

        val portraitImage = img_ratio_x < img_ratio_y
        val shortestSide = minOf(paper.widthPx, paper.heightPx)
        val longestSide = maxOf(paper.widthPx, paper.heightPx)

        // hPaper is the horizontal paper extent and vPaper the vertical one; portrait puts the short
        // side horizontally.
        val (hPaper, vPaper) = when (orientation) {
            RenderSettings.Orientation.PORTRAIT -> {
                Pair(shortestSide, longestSide)
            }

            RenderSettings.Orientation.LANDSCAPE -> { // switch sides
                Pair(longestSide, shortestSide)
            }

            else -> {
                if (portraitImage) {
                    Pair(shortestSide, longestSide)
                } else {
                    Pair(longestSide, shortestSide)
                }
            }
        }

        // If fitting by width overflows, the swapped call fits by height: 600 / 500 = 1.2, and 200
        // * 1.2 = 240 fits in 400. For positive sizes one of the two always succeeds, which the
        // non-null assertion relies on.
        val vScale = fitScale(containerSize[0], containerSize[1], hPaper.toDouble(), vPaper.toDouble())
        val hScale = fitScale(containerSize[1], containerSize[0], vPaper.toDouble(), hPaper.toDouble())
        val scale =
            if (vScale != null) vScale else hScale!!

        // Truncated to whole pixels, so the view may be a pixel short of the exact fit.
        val viewSize = arrayListOf(
            (scale * hPaper).toInt(),
            (scale * vPaper).toInt()
        )
        Timber.tag("render_result2").d(
            "file=${file?.absolutePath}\n" +
                    "orientation=$orientation, img=[$img_ratio_x, $img_ratio_y]\n" +
                    "container=$containerSize\n" +
                    "paper=[$hPaper, $vPaper]" +
                    ", " +
                    "scale=$scale\n" +
                    "viewsize=$viewSize\n" +
                    "dpi=[$dpiX, $dpiY]\n" +
                    "image=[${image_opts.outWidth}, ${image_opts.outHeight}]"
                    + ", imagesized=[${image_opts.outWidth * scale}, ${image_opts.outHeight * scale}]"
        )

        view.layoutParams = FrameLayout.LayoutParams(
            viewSize[0],
            viewSize[1]
        )

        setScale(scale)
        return this
    }

}
