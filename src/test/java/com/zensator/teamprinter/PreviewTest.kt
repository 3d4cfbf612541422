/*
 * Tests the print preview as SelectContentActivity opens it, on a phone-sized screen, with offices
 * as the server sends them. The preview helper launches PreviewActivity through its own open
 * method from a plain Activity, then waits until the screen either finishes or shows a bitmap on
 * every expected page. Pages, checkboxes, option sheets, the copies counter and the total price
 * are then read through the activity's views, adapters and view model. Several tests follow Print
 * on to the payment, job and upload screens or the e-mail intent. Every controller built is kept
 * in started and torn down after each test.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.FakeOffice
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.ui.activity.PreviewActivity
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.ui.activity.PurchaseActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import com.zensator.teamprinter.viewmodel.PreviewViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_preview.*
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The preview as what-to-print opens it, with offices from the backend stand-in; a phone-sized screen. */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PreviewTest : JobTest() {
    /**
     * Every controller a test builds, callers included, so the After method can tear them all
     * down.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /** The office as the server sends it, stored and made the default as "print here" does. */
    private fun defaultOffice(uid: String): Office {
        signInAnonymously()
        // The caller must be signed in before the office is stored and made the default.
        return office(uid).saveAsDefault()
    }

    /** Opens the preview through PreviewActivity.open, as SelectContentActivity does, and waits for its pages. */
    private fun preview(paths: List<String>, office: Office, type: String = "image/*", pages: Int = paths.size): PreviewActivity {
        // A plain Activity receives open's startActivity, so the intent it built can be taken from
        // its shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().also { started += it }.get()
        PreviewActivity.open(caller, paths, office, type)
        val c = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        started += c
        val a = c.get()
        // Finishing also ends the wait, so error cases that close the screen without pages still
        // return. Otherwise all pages must carry a bitmap; for a PDF, pages can differ from the
        // number of paths.
        waitUntil { a.isFinishing || a.pagerAdapter.count == pages && (0 until pages).all { bitmap(a, it) != null } }
        return a
    }

    /** The page the pager shows at [i]. */
    private fun page(a: PreviewActivity, i: Int) = a.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$i")?.view
    /**
     * Null until page i has a fragment view whose image holds a BitmapDrawable.
     */
    private fun bitmap(a: PreviewActivity, i: Int) = (page(a, i)?.findViewById<ImageView>(R.id.imageview)?.drawable as? BitmapDrawable)?.bitmap

    /** Waits until page [i] shows a new bitmap. */
    private fun rerendered(a: PreviewActivity, i: Int, old: Bitmap?): Bitmap {
        // Compares identities, so a new bitmap counts even if its pixels match the old one.
        waitUntil { bitmap(a, i).let { it != null && it !== old } }
        return bitmap(a, i)!!
    }

    private fun RecyclerView.clickRow(i: Int) {
        // The settles on both sides let the sheet lay out its rows before the click and apply the
        // choice after it.
        settle(300)
        // Rows without a profileContainer are clicked on the whole row view.
        findViewHolderForAdapterPosition(i)!!.itemView.let { it.findViewById<android.view.View>(R.id.profileContainer) ?: it }.performClick()
        settle(300)
    }

    /**
     * No-break spaces in prices are made plain, so the expected strings can use ordinary spaces.
     */
    private fun text(v: android.widget.TextView) = v.text.toString().replace('\u00a0', ' ')
    private fun total(a: PreviewActivity) = text(a.printTotalPrice)

    /**
     * Option rows are found by type rather than position, so their order in the sheet does not
     * matter.
     */
    private fun option(a: PreviewActivity, type: String) = a.printOptionsAdapter.items.indexOfFirst { it.type == type }

    @Test
    fun imagesRenderOnePageEachOnTheProfilePaper() {
        val a = preview(listOf(image("tall.jpg", Color.RED), image("wide.jpg", Color.BLUE, 90, 60)), defaultOffice("copy-mitte"))
        screenshot(a, "preview")
        val tall = bitmap(a, 0)!!
        val wide = bitmap(a, 1)!!
        // A4 on the default profile (black and white): the page's proportions, white margins, a grey picture
        assertEquals(297.0 / 210, tall.height.toDouble() / tall.width, 0.02)
        assertEquals(297.0 / 210, wide.width.toDouble() / wide.height, 0.02)
        assertEquals(Color.WHITE, tall.getPixel(1, 1))
        val mid = tall.getPixel(tall.width / 2, tall.height / 2)
        // Equal red and green below 200 mean the red picture was drawn in grey by the black and
        // white profile.
        assertTrue(Color.red(mid) == Color.green(mid) && Color.red(mid) < 200)
        assertEquals("1/2", page(a, 0)!!.findViewById<android.widget.TextView>(R.id.pagenumber).text.toString())

        // Once one page is selected, selected pages show at full alpha and the others at half.
        page(a, 0)!!.findViewById<android.widget.CheckBox>(R.id.checkbox).performClick()
        settle(300)
        assertEquals(listOf(0), a.previewViewModel.selectedPages.value)
        assertEquals(1f, page(a, 0)!!.findViewById<android.view.View>(R.id.previewcontainer).alpha)
        assertEquals(0.5f, page(a, 1)!!.findViewById<android.view.View>(R.id.previewcontainer).alpha)

        // orientation sheet: portrait turns the wide picture's page upright
        a.optionsListview.clickRow(option(a, "ORIENTATION"))
        a.orientationListview.clickRow(1)
        // rerendered waits for page 1's bitmap to be replaced, and the new one must be portrait.
        val upright = rerendered(a, 1, wide)
        assertTrue(upright.height > upright.width)
    }

    /** A PDF of [n] pages of 2 x 3 inches, page i with a black bar in its i-th third. */
    private fun pdf(n: Int) = File(App.instance.filesDir, "doc.pdf").apply {
        // Sizes are in PDF points, 1/72 inch, so 144 by 216 is 2 by 3 inches. Each bar is 48
        // points wide, a third of the width; page 2's bar covers 96 to 144.
        PDDocument().use { doc ->
            repeat(n) { i -> PDPage(PDRectangle(144f, 216f)).also { doc.addPage(it) }.let { PDPageContentStream(doc, it).use { s -> s.addRect(i * 48f, 0f, 48f, 216f); s.fill() } } }
            doc.save(this)
        }
    }.absolutePath

    /** The first column of [b] with a dark pixel. */
    private fun darkFrom(b: Bitmap) = (0 until b.width).first { x -> (0 until b.height step 4).any { Color.red(b.getPixel(x, it)) < 100 } }

    @Test
    fun pdfPagesPreviewAndTheSelectedOnesUploadAtTheProfilesDpi() {
        val a = preview(listOf(pdf(3)), defaultOffice("print-kreuzberg"), "application/pdf", 3)
        screenshot(a, "preview_pdf")
        // Three pages at 0,08 € give 0,24 €.
        assertEquals("Total: 0,24 €", total(a))
        val bars = (0..2).map { darkFrom(bitmap(a, it)!!) }
        // Distinct bars that are already in ascending order show each page is drawn from its own
        // PDF page, in order.
        assertEquals(bars.sorted().distinct(), bars)

        // pages 1 and 3 chosen, Print; the cash-only office's payment screen sends the job at once
        for (i in listOf(0, 2)) page(a, i)!!.findViewById<android.widget.CheckBox>(R.id.checkbox).performClick()
        settle(300)
        // Two selected pages at 0,08 € give 0,16 €.
        assertEquals("Total: 0,16 €", total(a))
        a.printBtn.performClick()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        // Each screen in turn is built from the intent the previous one started.
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(a).nextStartedActivity).setup().also { started += it }.get()
        waitUntil { shadowOf(purchase).peekNextStartedActivity() != null }
        val intent = shadowOf(purchase).nextStartedActivity
        val screen = Robolectric.buildActivity(PrintJobActivity::class.java, intent).setup().also { started += it }.get()
        val service = startService()
        val status = screen.findViewById<android.widget.TextView>(R.id.statusView)
        waitUntil(20_000) { status.text.toString() == "Uploaded" }
        service.destroy()
        // A4 at the profile's 200 dpi, the two chosen pages in their order
        val juid = intent.getStringExtra("ARG_UID")!!
        // The uploaded pages 0 and 1 are decoded from what the backend received for the job.
        val uploaded = (0..1).map { backend.page(juid, it)!!.let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) } }
        // A4 at 200 dpi: 210 mm and 297 mm are 8.27 and 11.69 inches, truncated to 1653 by 2338
        // pixels. Both pages share these sizes.
        assertEquals(listOf(1653, 2338), uploaded.flatMap { listOf(it.width, it.height) }.distinct())
        // The first page's bar lies left of the second's, so the upload keeps PDF pages 1 and 3 in
        // that order.
        assertTrue(darkFrom(uploaded[0]) < darkFrom(uploaded[1]))
        // No third page was received, since only two were selected.
        assertNull(backend.page(juid, 2))
    }

    @Test
    fun pdfPageCountErrorClosesThePreview() {
        // An empty file fails the page count before any renderer reads it.
        val empty = File(App.instance.filesDir, "empty.pdf").apply { writeText("") }.absolutePath
        // Zero pages are expected, so the wait ends on the screen finishing.
        val a = preview(listOf(empty), defaultOffice("copy-mitte"), "application/pdf", 0)
        assertTrue(a.isFinishing)
        // The toast names the file's path.
        assertEquals("$empty not exists", ShadowToast.getTextOfLatestToast())
        assertEquals(0, a.pagerAdapter.count)
    }

    @Test
    fun profilePrintSizeAndCopiesSheets() {
        val a = preview(listOf(image("a.jpg", Color.RED)), defaultOffice("copy-mitte"))
        val grey = bitmap(a, 0)!!
        a.profileContainer.performClick()
        // This office has three profiles; row 1 is the 0,40 € colour profile.
        assertEquals(3, a.profilesListview.adapter!!.itemCount)
        a.profilesListview.clickRow(1)
        assertTrue(text(a.printProfileView).contains("0,40 € per page"))
        assertEquals("Total: 0,40 €", total(a))
        val colour = rerendered(a, 0, grey).getPixel(grey.width / 2, grey.height / 2)
        // The re-rendered middle pixel is strongly red, so the colour profile stops the grey
        // conversion.
        assertTrue(Color.red(colour) > 200 && Color.green(colour) < 80)

        // print size: filling the page draws the picture over the margins too
        val fitted = bitmap(a, 0)
        a.optionsListview.clickRow(option(a, "PRINT_SIZE"))
        // After opening the print-size option, row 3 of the same list is picked and becomes
        // PRINT_SIZE_FILL_PAGE.
        a.profilesListview.clickRow(3)
        assertEquals("PRINT_SIZE_FILL_PAGE", a.printOptionsAdapter.items[option(a, "PRINT_SIZE")].value)
        // Filling the page draws the red picture into the corner at (1, 1), which was white margin
        // before.
        assertTrue(Color.green(rerendered(a, 0, fitted).getPixel(1, 1)) < 250)

        a.optionsListview.clickRow(option(a, "COPIES"))
        // Copies start at 1, so down is disabled.
        assertFalse(a.copiesDownView.isEnabled)
        // Up is clicked only while enabled; it disables at 100, and 120 tries are more than the 99
        // clicks needed.
        repeat(120) { if (a.copiesUpView.isEnabled) a.copiesUpView.performClick() }
        assertEquals("100", a.copiesView.text.toString())
        assertEquals(100, a.printOptionsAdapter.items[option(a, "COPIES")].value)
        // Going down once re-enables up and shows 99.
        a.copiesDownView.performClick()
        assertTrue(a.copiesUpView.isEnabled)
        assertEquals("99", a.copiesView.text.toString())
    }

    @Test
    fun totalPriceCountsSelectedOrAllPagesAndCopies() {
        val a = preview((1..3).map { image("p$it.jpg", Color.RED) }, defaultOffice("copy-mitte"))
        // Three pages at 0,10 € give 0,30 €.
        assertEquals("Total: 0,30 €", total(a))
        page(a, 2)!!.findViewById<android.widget.CheckBox>(R.id.checkbox).performClick()
        settle(300)
        // With only page 3 selected, the total counts that one page.
        assertEquals("Total: 0,10 €", total(a))
        a.copiesUpView.performClick()
        a.copiesUpView.performClick()
        // Two clicks raise copies to 3, and one page times 3 copies gives 0,30 €.
        assertEquals("Total: 0,30 €", total(a))
    }

    @Test
    fun fakeOfficeSendsToPickARealOneWhichReloadsOfficeAndProfiles() {
        FakeOffice().populateOffice()
        val a = preview(listOf(image("a.jpg", Color.RED)), DbUtils.findOffice("fake")!!)
        // no price, no printing at the placeholder office
        assertEquals("", total(a))
        assertFalse(a.printBtn.isEnabled)
        a.officeContainer.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(SelectOfficeActivity::class.java.name, pick.intent.component!!.className)
        // Picking an office starts SelectOfficeActivity for result 102.
        assertEquals(102, pick.requestCode)

        // The chosen office is stored before the result arrives, so the reload can find it.
        defaultOffice("print-kreuzberg")
        // Robolectric never ends the scene transition the dispatcher started, which holds the window's layout
        (a.window.decorView as android.view.ViewGroup).suppressLayout(false)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("ARG_OFFICE", "print-kreuzberg"))
        waitUntil { total(a).isNotEmpty() && bitmap(a, 0) != null }
        assertEquals("Print Shop Kreuzberg", a.binding.office!!.name)
        // Kreuzberg has two profiles, and the preview moves to its A4 black and white one at 0,08
        // € for the single page.
        assertEquals(2, a.profilesAdapter.itemCount)
        assertTrue(a.printProfileView.text.startsWith("A4 black and white"))
        assertEquals("Total: 0,08 €", total(a))
        assertTrue(a.printBtn.isEnabled)
    }

    @Test
    fun loadingAnOfficeClearsTheProgress() {
        val model = PreviewViewModel()
        model.loadOffice(defaultOffice("copy-mitte").officeId)
        settle(100)
        // Progress must be false after the load, not left at true.
        assertEquals(false, model.progress.value)
    }

    @Test
    fun printCreatesTheJobAtTheServersCostAndOpensPayment() {
        val a = preview(listOf(image("a.jpg", Color.RED), image("b.jpg", Color.RED)), defaultOffice("copy-mitte"))
        a.copiesUpView.performClick()
        a.printBtn.performClick()
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, next.component!!.className)
        val job = DbUtils.findPrintJob(next.getStringExtra("ARG_UID"))!!
        assertEquals(0.4f, job.readCost(), 0.001f) // 0.10 × 2 pages × 2 copies, priced by the server
        // The job stores the currency as its note, next to the server's cost.
        assertEquals("EUR", job.readNote())
        assertEquals(2, job.readFiles().size)
        // found there: the payment screen goes on with it (under the card minimum it is sent at once)
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, next).setup().also { started += it }.get()
        waitUntil { shadowOf(purchase).peekNextStartedActivity() != null }
        assertEquals(PrintJobActivity::class.java.name, shadowOf(purchase).nextStartedActivity.component!!.className)
    }

    @Test
    fun foreignOfficeGetsAnEmailWithTheFiles() {
        val path = image("a.jpg", Color.RED)
        val a = preview(listOf(path), defaultOffice("mailgate-szczecin"))
        // This office's profile reads "Pay at the print spot".
        assertTrue(a.printProfileView.text.contains("Pay at the print spot"))
        a.printBtn.performClick()
        settle(300)
        val mail = shadowOf(a).nextStartedActivityForResult
        // Print sends the files by e-mail for result 111, to the office's single address.
        assertEquals(111, mail.requestCode)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.intent.action)
        assertEquals("mailgate-szczecin@print.example", mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val stream = mail.intent.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.single()
        // The picture is shared as a FileProvider content URI under files/, not as a file path.
        assertEquals("content://com.zensator.teamprinter.fileprovider/files/a.jpg", stream.toString())
        shadowOf(a).receiveResult(mail.intent, Activity.RESULT_CANCELED, null)
        // A cancelled mail still closes the preview.
        assertTrue(a.isFinishing)
    }

    @Test
    fun renderErrorShowsTheErrorDialog() {
        // Text saved with a .jpg name cannot be decoded, so rendering page 0 fails.
        val broken = File(App.instance.filesDir, "broken.jpg").apply { writeText("not a picture") }.absolutePath
        val office = defaultOffice("copy-mitte")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().also { started += it }.get()
        PreviewActivity.open(caller, listOf(broken), office, "image/*")
        val a = Robolectric.buildActivity(PreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().also { started += it }.get()
        // The helper is bypassed here because no page ever gets a bitmap; the test waits for the
        // dialog instead.
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(a.getString(R.string.label_error_occured_during_rendering), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        // Its positive button closes the preview.
        assertTrue(a.isFinishing)
    }
}
