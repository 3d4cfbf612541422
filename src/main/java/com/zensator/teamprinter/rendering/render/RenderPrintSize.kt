/*
 * Works out one uniform scale factor for a bitmap drawn on a canvas through a chain of setters.
 * setBitmapSize and setCanvasMargins store the inputs, and setPrintSize computes scale from them,
 * so it has to be called last. The canvas and margin lists are held by reference.
 */
package com.zensator.teamprinter.rendering.render

class RenderPrintSize(private val canvasSize: ArrayList<Double>, val originalPageScale: Double) {
    /**
     * Stays 0 until setPrintSize meets a known print size; an unknown one keeps the previous
     * value.
     */
    var scale = 0f
        private set
    var bitmapSize = listOf(0.0, 0.0)
    var canvasMargins: ArrayList<Double> = arrayListOf(0.0, 0.0, 0.0, 0.0)

    fun setCanvasMargins(margins: ArrayList<Double>): RenderPrintSize {
        this.canvasMargins = margins
        return this
    }

    fun setBitmapSize(width: Double, height: Double): RenderPrintSize {

        this.bitmapSize = arrayListOf(width, height)
        return this
    }

    /**
     * Takes left and right off the width and top and bottom off the height before fitting.
     */
    fun fitToPrintableArea():Double {
        val printAreaSize = arrayListOf(
            canvasSize[0] - canvasMargins[0] - canvasMargins[2],
            canvasSize[1] - canvasMargins[1] - canvasMargins[3]
        )

        return fitScale(printAreaSize[0], printAreaSize[1])
    }

    fun fillPage(): Double {
        // The larger of the two ratios covers the canvas in both directions, so the other axis may overflow: canvas
        // 1200x800 with bitmap 600x900 gives 2.0.
        return maxOf(canvasSize[0] / bitmapSize[0], canvasSize[1] / bitmapSize[1])
    }

    fun isBitmapPortrait() = bitmapSize[1] > bitmapSize[0]

    fun isLandscape() = canvasSize[0] > canvasSize[1]

    fun setPrintSize(printSize: String): RenderPrintSize {
        scale = when (printSize) {
            "PRINT_SIZE_PAPER_ORIGINAL_PAGE" -> originalPageScale
            "PRINT_SIZE_FIT_TO_PRINTABLE_AREA" -> fitToPrintableArea()
            "PRINT_SIZE_FIT_TO_PAPER" -> fitToPaper()
            "PRINT_SIZE_FILL_PAGE" -> fillPage()
            else -> scale.toDouble()
        }.toFloat()
        return this
    }

    /**
     * Uses the whole canvas and ignores the margins.
     */
    fun fitToPaper() = fitScale(canvasSize[0], canvasSize[1])

    // tries fitting by width first, then with the axes swapped
    fun fitScale(width: Double, height: Double): Double {
        // For an area of 1000x500 and a bitmap of 400x400, the width ratio 2.5 would need a height
        // of 1000 > 500, so the height ratio 1.25 is returned; if neither fits, a
        // NullPointerException is thrown.
        val f0 = tryFit(width, height, bitmapSize[0], bitmapSize[1])
        val f1 = tryFit(height, width, bitmapSize[1], bitmapSize[0])
        return f0 ?: f1 ?: throw NullPointerException()
    }

    fun tryFit(width: Double, height: Double, bitmapSizeW: Double, bitmapSizeH: Double): Double? {
        val scale = width / bitmapSizeW
        // Equality counts as fitting.
        return when (bitmapSizeH * scale <= height) {
            true -> scale
            else -> null
        }
    }

}
