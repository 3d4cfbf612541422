/*
 * Checks the rendering rules under Robolectric by writing real PNG pictures to the app's files
 * directory and rendering them onto A4 paper through PrintRender. ink() measures the red picture
 * on a rendered page by its bounding box, which the print-size tests compare with sizes in pixels.
 * The last two tests cover how selected preview pages become the job's files and how prices are
 * formatted.
 */
package com.zensator.teamprinter

import android.graphics.Bitmap
import android.graphics.Color
import com.zensator.teamprinter.data.models.Paper
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.rendering.RenderSettings.Orientation
import com.zensator.teamprinter.rendering.render.PrintRender
import com.zensator.teamprinter.ui.helpers.JobUiHelper
import com.zensator.teamprinter.viewmodel.PreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The rules the preview and the print job rest on: render sizes, orientation, the pages sent, prices. */
class RenderTest : JobTest() {

    private fun image(w: Int, h: Int) = File(App.instance.filesDir, "${w}x$h.png").apply {
        // Solid red at full PNG quality, so any red pixel on a page belongs to the picture.
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A4 as the server describes it (1/100 mm): 200x287 mm printable, 5 mm margins. */
    private fun a4(dpi: Int) = Paper().apply {
        width = 21000; height = 29700; assignLeftMargin(20000); assignRightMargin(28700)
        topMargin = 500; bottomMargin = 500; dpiX = dpi; dpiY = dpi
    }

    /**
     * The builder takes image, orientation, print size and scale before create() draws the page;
     * the defaults give fit-to-printable at full scale.
     */
    private fun render(paper: Paper, image: File, orientation: Orientation = Orientation.AUTO, scale: Double = 1.0, size: String = "PRINT_SIZE_FIT_TO_PRINTABLE_AREA") =
        PrintRender(paper).setImageFile(image).setOrientation(orientation).setFormat(size).setScale(scale).create().getBitmap()

    /** Width and height of the picture's red on the page. */
    private fun ink(page: Bitmap): Pair<Int, Int> {
        val red = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
            .withIndex().filter { it.value == Color.RED }.map { it.index % page.width to it.index / page.width }
        // Bounding box of the red pixels, found from their flat indices (x = index % width, y =
        // index / width): red spanning x 10 to 19 gives 19 - 10 + 1 = 10. A page with no red makes
        // maxOf throw.
        return red.maxOf { it.first } - red.minOf { it.first } + 1 to red.maxOf { it.second } - red.minOf { it.second } + 1
    }

    @Test
    fun renderSizeFollowsPaperDpiAndScale() {
        val tall = image(60, 90)
        // 210 mm at 150 dpi = 1240 px; dpi above 300 counts as 300
        val page = render(a4(150), tall)
        // 210 / 25.4 × 150 = 1240.2 and 297 / 25.4 × 150 = 1753.9, both cut down to whole pixels.
        assertEquals(1240 to 1753, page.width to page.height)
        // 600 dpi renders as 300: 2480.3 and 3507.9 px, cut down.
        render(a4(600), tall).let { assertEquals(2480 to 3507, it.width to it.height) }
        // Half scale halves the 150 dpi size: 620 and 876 px.
        render(a4(150), tall, scale = 0.5).let { assertEquals(620 to 876, it.width to it.height) }
        // fit to the printable area: the 5 mm margin stays paper-white, the picture starts after it
        assertEquals(Color.WHITE, page.getPixel(25, 25))
        // 5 mm at 150 dpi is about 29.5 px, so pixel (25, 25) lies in the margin and row 40 at
        // mid-width lies in the picture.
        assertEquals(Color.RED, page.getPixel(page.width / 2, 40))
    }

    @Test
    fun printSizesScaleThePicture() {
        // original size: 72 dpi pictures at the profile's dpi, 200 / 72 as a fraction
        val (w, h) = ink(render(a4(200), image(300, 450), size = "PRINT_SIZE_PAPER_ORIGINAL_PAGE"))
        // 300 × 200 / 72 = 833.3 and 450 × 200 / 72 = 1250, each within one pixel.
        assertEquals(833f, w.toFloat(), 1f)
        assertEquals(1250f, h.toFloat(), 1f)
        // fill page: a picture wider than the landscape page covers it in both directions
        val page = render(a4(150), image(480, 270), Orientation.LANDSCAPE, size = "PRINT_SIZE_FILL_PAGE")
        // The 480x270 picture (ratio 1.78) is wider than the landscape page (about 1.41), so
        // filling makes it cover the whole page.
        assertEquals(page.width to page.height, ink(page))
    }

    @Test
    fun orientationTurnsThePage() {
        // Auto and portrait run through the preview, the printer's upright turn through the upload; landscape lays a
        // tall picture's page down.
        val page = render(a4(150), image(60, 90), Orientation.LANDSCAPE)
        // The 60x90 picture is taller than wide, yet landscape gives a page wider than tall.
        assertTrue(page.width > page.height)
    }

    @Test
    fun selectedPicturesAreTheJobsPages() {
        signInAnonymously()
        val files = (1..3).map { image(10 * it, 20).absolutePath }
        val model = PreviewViewModel().setPrintProfile(office("copy-mitte").defaultProfile)
        var job: PrintJob? = null
        model.printJobData.observeForever { job = it }
        // Pages are selected out of order, 2 then 0, yet the job lists its files in index order.
        model.selectPage(2, true)
        model.selectPage(0, true)
        model.submitPrint("pictures", files, model.printProfile, "image/*", 3)
        waitUntil { job != null }
        assertEquals(listOf(files[0], files[2]), job!!.readFiles().map { it.getSourcePath() })
        // totalPages counts only the two selected pictures, while copies comes out as 3.
        assertEquals(2, job!!.printSettings!!.totalPages)
        assertEquals(3, job!!.printSettings!!.copies)
    }

    @Test
    fun pricesAreFormattedInTheOfficesCurrency() {
        // The currency code matches regardless of case, and a null code formats as dollars.
        assertEquals("$1.50", JobUiHelper.formatPrice(1.5f, "usd"))
        // Rubles put the sign after the amount, with a decimal comma and a non-breaking space that
        // is replaced here.
        assertEquals("1,50 ₽", JobUiHelper.formatPrice(1.5f, "RUB").replace('\u00a0', ' '))
        assertEquals("₹1.50", JobUiHelper.formatPrice(1.5f, "INR"))
        assertEquals("$1.50", JobUiHelper.formatPrice(1.5f, null))
    }
}
