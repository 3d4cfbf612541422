/*
 * Turns a paper size and margins given at a device resolution into page, printable and margin
 * sizes, then drives rendering of a bitmap that a subclass draws in renderContent. The constructor
 * converts and sorts the raw values once into bounds. computeSizes arranges them portrait or
 * landscape from the settings and the image's shape, then scales them by settings.scale. The
 * builder setters change the shared RenderSettings, so they belong before create, which computes
 * sizes, renders, optionally rotates and saves, naming the file from those settings.
 */
package com.zensator.teamprinter.rendering.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import androidx.annotation.CallSuper
import com.zensator.teamprinter.md5
import com.zensator.teamprinter.rendering.RenderSettings
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

abstract class BaseRender(
    width: Int, height: Int, leftMargin: Int, rightMargin: Int, topMargin: Int, bottomMargin: Int,
    dpiX: Int, dpiY: Int
) {

    protected val rawSizes = arrayListOf(width, height, leftMargin, rightMargin, bottomMargin, topMargin)

    /**
     * Filled once in init: shortest and longest side, smaller and larger converted left/right
     * margin, then the converted bottom and top margins in an order that depends on which side is
     * shortest.
     */
    private val bounds = ArrayList<Double>()
    val config: Bitmap.Config = Bitmap.Config.ARGB_8888
    val pageSize = arrayListOf(0.0, 0.0)
    protected val printableSize = arrayListOf(0.0, 0.0)
    val margins = arrayListOf(0.0, 0.0, 0.0, 0.0)
    var settings: RenderSettings = RenderSettings()
        private set
    private var backgroundColor = Color.parseColor("#FFFFFF")

    lateinit var baseBitmap: Bitmap

    private var useCache = false
    private var outputDir: File? = null

    private var autoSave: Boolean = false
    private var autoRotate: Boolean = false
    var errorCallback: ((Throwable) -> Unit)? = null

    init {

        // DPI above 300 is capped, so 600 becomes 300 while 200 stays 200.
        val clampedDpiX = if (dpiX > 300) 300 else dpiX
        val clampedDpiY = if (dpiY > 300) 300 else dpiY

        val sizes = arrayListOf(
            // size
            Render.convert(width, clampedDpiX), Render.convert(height, clampedDpiY),
            // margins
            Render.convert(leftMargin, clampedDpiX), Render.convert(rightMargin, clampedDpiY),
            Render.convert(bottomMargin, clampedDpiX), Render.convert(topMargin, clampedDpiY)
        )

        Timber.d("render_result6.init size=[$width, $height], converted=[${sizes[0]}, ${sizes[1]}], dpi=[$dpiX, $clampedDpiY]")

        val shortestSide = min(sizes[0], sizes[1])
        val longestSide = max(sizes[0], sizes[1])

        bounds.add(shortestSide)
        bounds.add(longestSide)
        bounds.add(min(sizes[2], sizes[3]))
        bounds.add(max(sizes[2], sizes[3]))
        // Only when the converted height is the shortest side (portrait or square paper) does
        // bottom go first; for 210 by 297 the shortest side is the width, so top comes first.
        if (bounds[0] == sizes[1]) {
            bounds.add(sizes[4])
            bounds.add(sizes[5])
        } else {
            bounds.add(sizes[5])
            bounds.add(sizes[4])
        }
    }

    /**
     * Compresses fully into memory before opening the file, and use closes the stream even if
     * writing throws; the default bitmap argument fails if create has never assigned baseBitmap.
     */
    fun save(bitmap: Bitmap = baseBitmap, file: File = this.file()): BaseRender {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(settings.compressFormat, settings.compressQuality, byteArrayOutputStream)
        FileOutputStream(file).use { fos ->
            fos.write(byteArrayOutputStream.toByteArray())
            fos.flush()
        }
        return this
    }

    protected abstract fun renderContent()
    fun file(): File {
        return File(outputDir, filename())
    }

    val outputFile get() = file()

    fun setImageFile(image: File): BaseRender {
        settings.image = image
        return this
    }

    fun setGreyscale(greyscale: Boolean) = apply {
        settings.greyscale = greyscale
    }

    fun setAutoRotate(autoRotate: Boolean) = apply {
        this.autoRotate = autoRotate
    }

    fun getAutoRotate() = autoRotate

    fun saveCache(autoSave: Boolean = true) = apply {
        this.autoSave = autoSave
    }

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    fun getPageSizeList(): ArrayList<Double> = pageSize

    fun getMarginList(): ArrayList<Double> = margins

    val renderSettings get() = settings

    fun setSettings(settings: RenderSettings?) = apply {
        this.settings = settings ?: RenderSettings()
    }

    /**
     * The reference stays set after recycling, so the bitmap must not be drawn afterwards.
     */
    fun destroy() = apply {
        if (::baseBitmap.isInitialized)
            baseBitmap.recycle()
    }

    fun recycle() = destroy()

    fun setUseCache(useCache: Boolean): BaseRender {
        this.useCache = useCache
        return this
    }

    fun setOrientation(orientation: RenderSettings.Orientation): BaseRender {
        settings.orientation = orientation
        return this
    }

    fun setFormat(type: String): BaseRender {
        settings.printSize = type
        return this
    }

    fun setCompressQuality(quality: Int): BaseRender {
        settings.compressQuality = quality
        return this
    }

    /**
     * Overrides must call this, since it fills pageSize, printableSize and margins. Only image
     * dimensions are decoded; under AUTO a square image counts as landscape.
     */
    @CallSuper
    open fun computeSizes() {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(settings.image?.absolutePath, opts)
        val portraitImage = opts.outWidth < opts.outHeight
        val portrait =
            settings.orientation == RenderSettings.Orientation.PORTRAIT ||
                    (settings.orientation == RenderSettings.Orientation.AUTO && portraitImage)
        val sizes = if (portrait) {
            arrayListOf(
                bounds[0], bounds[1], // paper size
                bounds[2], bounds[3], // paper printable area
                bounds[4], bounds[5]) // left/right or top/bottom margins
        } else {
            arrayListOf(
                bounds[1], bounds[0], // paper size
                bounds[3], bounds[2], // paper printable area
                bounds[5], bounds[4]) // left/right or top/bottom margins
        }

        pageSize[0] = toPixels(sizes[0])
        pageSize[1] = toPixels(sizes[1])
        printableSize[0] = toPixels(sizes[2])
        printableSize[1] = toPixels(sizes[3])
        margins[0] = toPixels(sizes[4])
        margins[1] = toPixels(sizes[5])
        // Right and bottom margins are what remains: page 100, printable 80 and left margin 5 give
        // 15.
        margins[2] = (pageSize[0] - printableSize[0]) - margins[0]
        margins[3] = (pageSize[1] - printableSize[1]) - margins[1]
    }

    fun setScale(scale: Double): BaseRender {
        settings.scale = scale
        return this
    }

    fun getBitmap(): Bitmap = baseBitmap

    /**
     * Depends on setScale having run first; scale 2.0 turns 50.0 into 100.0.
     */
    fun toPixels(d: Double): Double {
        return d * settings.scale
    }

    /**
     * If creating the directory fails, outputDir keeps its previous value, possibly null.
     */
    fun setOutputDir(dir: File): BaseRender {

        dir.let { nd ->
            if (!nd.exists()) {
                if (nd.mkdirs())
                    outputDir = nd
            } else
                outputDir = nd
        }
        return this
    }

    /**
     * Sizes are computed before renderContent, and the old bitmap is recycled before being
     * replaced.
     */
    fun create(): BaseRender {
        computeSizes()
        if (::baseBitmap.isInitialized)
            baseBitmap.recycle()
        useCache = false
        if (useCache && file().exists()) {
            try {
                baseBitmap = BitmapFactory.decodeFile(file().absolutePath)
                return this
            } catch (ex: Exception) {
                errorCallback?.invoke(ex)
            }
        }
        renderContent()

        // Wider-than-tall results are turned 90 degrees into a new bitmap, and saving follows, so
        // the file matches the final bitmap.
        if (autoRotate) {
            if (baseBitmap.width > baseBitmap.height) {
                val matrix = Matrix().apply {
                    postRotate(90f)
                }
                baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.width, baseBitmap.height, matrix, true)
            }
        }

        if (autoSave)
            save()

        return this
    }

    /**
     * Equal settings give the same name: the settings list joined with underscores, md5-hashed by
     * default, plus the format as extension, lowercased.
     */
    fun filename(useMd5: Boolean = true): String {

        val string = settings.toStringList().joinToString("_")
        val mdHash = if (useMd5) string.md5() else string
        val fileName = "$mdHash.${settings.compressFormat}"
        return fileName.lowercase(Locale.getDefault())
    }

}
