/*
 * Turns one image file into a page bitmap. computeSizes copies page and margin sizes from
 * BaseRender into canvasSize and picMarginSize. renderContent then allocates baseBitmap at that
 * size, fills the background, draws the image scaled by loadScaledBitmap, and veils the margins.
 * loadScaledBitmap passes both lists to RenderPrintSize, which picks the scale for the chosen
 * print size.
 */
package com.zensator.teamprinter.rendering.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Environment
import com.cybetro.utils.utils.ScreenUtils
import java.io.File
import timber.log.Timber

open class Render(
    pageWidth: Int, pageHeight: Int,
    leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int,
    val dpiX: Int, val dpiY: Int
) : BaseRender(pageWidth, pageHeight, leftMargin, rightMargin, topMargin, bottomMargin, dpiX, dpiY) {
    private val downloadsDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "prtupl")
    /**
     * Width and height in pixels, refilled by computeSizes; this same list object is handed to
     * RenderPrintSize.
     */
    private var canvasSize = arrayListOf(0.0, 0.0)
    /**
     * Left, top, right and bottom margins, in the order drawBorders and RenderPrintSize read them.
     */
    private var picMarginSize = arrayListOf(0.0, 0.0, 0.0, 0.0)
    /** Rendered at scale 1, for printing rather than for the preview. */
    val realSize get() = settings.scale == 1.0


    init {
        downloadsDir.mkdirs()
    }

    companion object {
        /**
         * size / 100 is integer division, so 2540 becomes 25 before it is multiplied by 0.0393701
         * and dpi; at 300 dpi that gives about 295.3.
         */
        fun toInches(size: Int, dpi: Int): Double {
            return (size / 100 * 0.0393701 * dpi.toDouble())
        }

        /**
         * Both aliases return exactly what toInches returns.
         */
        fun toPixels(size: Int, dpi: Int) = toInches(size, dpi)

        fun convert(size: Int, dpi: Int) = toInches(size, dpi)

    }

    fun drawBorders(canvas: Canvas) {
        val paint = Paint()
        paint.color = Color.WHITE
        paint.alpha = 120
        paint.style = Paint.Style.FILL

        // Veils the margin frame in white at alpha 120 of 255, but only on the scaled preview of
        // print sizes that have borders.
        val borders = if (hasBorders() && !realSize)
            // The strips do not overlap: left and right stop at the bottom strip, top starts after
            // the left strip, and right starts below the top strip, so every margin pixel gets the
            // same tint.
            listOf(
                // left
                RectF(0f, 0f, picMarginSize[0].toFloat(), (canvasSize[1] - picMarginSize[3]).toFloat()),
                // top
                RectF(picMarginSize[0].toFloat(), 0f, canvasSize[0].toFloat(), picMarginSize[1].toFloat()),
                // right
                RectF(
                    (canvasSize[0] - picMarginSize[2]).toFloat(),
                    picMarginSize[1].toFloat(),
                    canvasSize[0].toFloat(),
                    (canvasSize[1] - picMarginSize[3]).toFloat()
                ),
                // bottom
                RectF(0f, (canvasSize[1] - picMarginSize[3]).toFloat(), canvasSize[0].toFloat(), canvasSize[1].toFloat())
            )
        else
            null

        borders?.forEach {
            canvas.drawRect(it, paint)
        }
    }

    /**
     * These two sizes draw the image from the canvas corner rather than from the top-left margin.
     */
    fun hasNoMargins() =
        listOf(
            "PRINT_SIZE_FIT_TO_PAPER",
            "PRINT_SIZE_FILL_PAGE"
        ).contains(renderSettings.printSize)

    fun hasBorders() =
        listOf(
            "PRINT_SIZE_FIT_TO_PAPER",
            "PRINT_SIZE_PAPER_ORIGINAL_PAGE",
            "PRINT_SIZE_FILL_PAGE"
        ).contains(renderSettings.printSize)

    // picture transform section
    override fun renderContent() {
        // canvasSize must already hold the page size from computeSizes; at its initial 0x0 size
        // createBitmap throws.
        baseBitmap = Bitmap.createBitmap(
            canvasSize[0].toInt(),
            canvasSize[1].toInt(),
            config
        )

        val canvas = Canvas(baseBitmap)
        val paint = Paint()

        val rect = Rect(0, 0, canvasSize[0].toInt(), canvasSize[1].toInt())
        val backgroundPaint = Paint()
        backgroundPaint.color = getBackgroundColor()
        backgroundPaint.style = Paint.Style.FILL
        canvas.drawRect(rect, backgroundPaint)

        // Only the image turns grey, because the filter sits on the paint used for drawBitmap and
        // not on the background paint.
        if (settings.greyscale) {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)

            val filter = ColorMatrixColorFilter(matrix)
            paint.colorFilter = filter
        }

        val bitmap = loadScaledBitmap()
        canvas.drawBitmap(
            bitmap,
            if (hasNoMargins()) 0f else picMarginSize[0].toFloat(),
            if (hasNoMargins()) 0f else picMarginSize[1].toFloat(),
            paint
        )

        // The scaled copy is needed only for this draw, so its pixel memory is released at once.
        bitmap.recycle()
        Timber.d("render_result8 realSize=$realSize, size=${renderSettings.printSize}, hasBorders=${hasBorders()}, noMargins=${hasNoMargins()}")

        // Drawn last so the veil lies over any part of the image that reaches into the margins.
        drawBorders(canvas)
    }

    fun loadScaledBitmap(): Bitmap {
        val bitmap = BitmapFactory.decodeFile(settings.image?.absolutePath)

        // setPrintSize comes last in the chain because it computes the scale from the bitmap size
        // and margins set before it.
        val scale = RenderPrintSize(canvasSize, settings.scale)
            .setBitmapSize(bitmap.width.toDouble(), bitmap.height.toDouble())
            .setCanvasMargins(picMarginSize)
            .setPrintSize(settings.printSize)
        Timber.d("render_result7.image renderScale=${scale.scale}")

        val matrix = Matrix()
        // The postScale below multiplies onto this, so for the original-page size the final factor
        // is settings.scale times dpi / 72.
        matrix.preScale(scale.scale, scale.scale)

        if (settings.printSize == "PRINT_SIZE_PAPER_ORIGINAL_PAGE") {
            val dpiS = 72.0 // drawing default
            val dpiD = ScreenUtils.screenWidth

            // screenWidth is both multiplier and divisor, so the factors reduce to dpiX / 72
            // and dpiY / 72; a dpiX of 200 gives 2.78.
            matrix.postScale(
                (dpiD * dpiX / dpiS / ScreenUtils.screenWidth).toFloat(),
                (dpiD * dpiY / dpiS / ScreenUtils.screenWidth).toFloat()
            )
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }


    override fun computeSizes() {
        // Copying element by element keeps the same list objects that loadScaledBitmap hands to
        // RenderPrintSize.
        super.computeSizes()
        canvasSize[0] = pageSize[0]
        canvasSize[1] = pageSize[1]
        picMarginSize[0] = margins[0]
        picMarginSize[1] = margins[1]
        picMarginSize[2] = margins[2]
        picMarginSize[3] = margins[3]
    }


}
