/*
 * Drives the payment screen end to end under Robolectric. Each test prices and stores a job
 * through the repository, then opens PurchaseActivity with the intent the preview would send, and
 * checks where the job goes next. A job below the office's card minimum, or at a cash-only office,
 * skips the choice and goes straight to the job screen unpaid. Otherwise the screen lists a card
 * row and a pay-later row. jobScreenStartsUpload follows the hand-off to PrintJobActivity and the
 * PrintJobService it starts, then reads the sent job back from the database. The last tests cover
 * the card threshold lookup and the failure paths of the ephemeral key provider.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import backend.Backend
import com.google.gson.Gson
import com.stripe.android.EphemeralKeyUpdateListener
import com.stripe.android.PaymentSession
import com.sun.net.httpserver.HttpServer
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.OfficePayment
import com.zensator.teamprinter.purchase.StripeEphemeralKeyProvider
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.rest.response.OfficeResponse
import com.zensator.teamprinter.ui.activity.HistoryActivity
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.ui.activity.PurchaseActivity
import com.zensator.teamprinter.workers.PrintJobService
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

class PurchaseTest : JobTest() {
    /** A job as the preview's Print makes it: priced by the server, then stored with touch(). */
    private fun job(ouid: String, pages: Int): PrintJob {
        // The repository answers through a callback, so the job is caught here and waitUntil polls
        // until it arrives; an error is rethrown so the test fails with it.
        var job: PrintJob? = null
        PrintJobRepository(CompositeDisposable()).create("Flyer", listOf(image("flyer.jpg", Color.RED)), office(ouid).profiles.first(), "image/*", 1, "", pages) { j, e ->
            job = j; e?.let { throw it }
        }
        waitUntil { job != null }
        // touch() stores the job and returns it as its base type, hence the cast.
        return job!!.touch() as PrintJob
    }

    /** The payment screen, opened as the preview opens it. */
    private fun purchase(job: PrintJob): ActivityController<PurchaseActivity> {
        // PurchaseActivity.open is called from a plain host activity and its intent is captured
        // from the shadow. The host is torn down, and the payment screen is then built from that
        // intent, with setup() taking it to resumed.
        val preview = Robolectric.buildActivity(Activity::class.java).setup()
        PurchaseActivity.open(preview.get(), job, false)
        val intent = shadowOf(preview.get()).nextStartedActivity
        preview.pause().stop().destroy()
        return Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup()
    }

    private fun rows(a: Activity) = a.findViewById<LinearLayout>(R.id.paymentMethodView)
    /**
     * Rows are the payment methods in listing order; the tests click row 0 for the card and row 1
     * for paying later, each through the row's container view.
     */
    private fun click(a: Activity, row: Int) = rows(a).getChildAt(row).findViewById<View>(R.id.container).performClick()

    /** The payment screen went on to the job screen, which started the job's upload (both handed to [whileOpen]); gives the sent job. */
    private fun jobScreenStartsUpload(a: Activity, whileOpen: (PrintJobActivity, Intent) -> Unit = { _, _ -> }): PrintJob {
        // Waits until the payment screen has started something, then takes that intent, which must
        // be for the job screen while the payment screen is finishing.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PrintJobActivity::class.java.name, intent.component!!.className)
        assertTrue(a.isFinishing)
        val screen = Robolectric.buildActivity(PrintJobActivity::class.java, intent).setup()
        // The upload service intent is read from App.instance's shadow; it must carry the same
        // ARG_UID as the job screen's intent.
        val upload = shadowOf(App.instance).nextStartedService
        assertEquals(PrintJobService::class.java.name, upload.component!!.className)
        assertEquals(intent.getStringExtra("ARG_UID"), upload.getStringExtra("ARG_UID"))
        // whileOpen runs before the job screen is destroyed, so a caller can run the upload and
        // inspect the live screen.
        whileOpen(screen.get(), upload)
        screen.pause().stop().destroy()
        // Sent: the server's juid and access code replace the preview's placeholders.
        return DbUtils.findPrintJob(intent.getStringExtra("ARG_UID"))!!.also { assertNotEquals("undefined", it.folder) }
    }

    @Test
    fun withoutCardPaymentTheJobGoesOutToPayLater() {
        signInAnonymously()
        // 5 pages at 0.10 € stay below the 1 € card minimum; the cash-only office takes 20 pages at 0.08 €.
        for (job in listOf(job("copy-mitte", 5), job("print-kreuzberg", 20))) {
            val c = purchase(job)
            // The hidden root means no payment choice was offered: 5 × 0.10 € = 0.50 € is under
            // the minimum, and the cash-only office offers no card at all.
            assertEquals(View.GONE, c.get().findViewById<View>(R.id.root).visibility)
            assertFalse(jobScreenStartsUpload(c.get()).paid)
            c.pause().stop().destroy()
        }
    }

    @Test
    fun cardOfferedShowsSummaryAndCashSendsToPayLater() {
        signInAnonymously()
        // 10 pages at 0.10 € reach the 1 € card minimum exactly.
        val c = purchase(job("copy-mitte", 10))
        val a = c.get()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.root).visibility)
        assertEquals("Flyer", a.findViewById<TextView>(R.id.nameView).text.toString())
        // The price formatter puts a non-breaking space before the currency sign, so it is
        // replaced to match the plain strings below.
        val summary = texts(a.findViewById(R.id.jobInfoView)).joinToString("\n").replace('\u00a0', ' ')
        for (s in listOf("A4 black and white", "A4 (210x297mm)", "0,10 €", "(each)", "Total", "10 pages", "1,00 €")) {
            assertTrue("$s in $summary", summary.contains(s))
        }
        // Card first, pay later second; clicking row 1 hands the job on unpaid.
        assertEquals(2, rows(a).childCount)
        click(a, 1)
        assertFalse(jobScreenStartsUpload(a).paid)
        c.pause().stop().destroy()
    }

    @Test
    fun cardIsRefusedAsUnpaidUntilPaid() {
        signInAnonymously()
        // 20 pages at 0.10 € give 2,00 €, the price checked on the job screen below.
        val c = purchase(job("copy-mitte", 20))
        val a = c.get()
        // Billing answers unpaid: the screen says so and stays.
        click(a, 0)
        waitUntil { texts(a.window.decorView).any { "declined: unpaid" in it } }
        // The card is taken, but the server's charge answers unpaid: no payment message comes.
        PaymentSession.setPaid(true)
        click(a, 0)
        waitUntil { texts(a.window.decorView).any { "the card was not charged" in it } }
        // settle lets pending work finish, so the unpaid flag, the absent next activity and the
        // screen still open are final states rather than a race.
        settle()
        assertFalse(DbUtils.findPrintJob(a.viewModel.printJobData.value!!.readUid())!!.paid)
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)

        // Paid: the server's job.payment.done reaches the app; the upload ends on the paid message and the
        // history holds the one job sent, paid.
        Backend.setChargesPaid(true)
        click(a, 0)
        jobScreenStartsUpload(a) { screen, upload ->
            val service = Robolectric.buildService(PrintJobService::class.java, upload).create().startCommand(0, 1)
            waitUntil(20_000) { screen.text(R.id.statusView) == "Uploaded" }
            assertEquals(a.getString(R.string.label_job_message_delivered_paid), screen.text(R.id.messageContainer))
            assertEquals("2,00\u00a0€", screen.text(R.id.priceView))
            screen.findViewById<View>(R.id.btnOpenJobs).performClick()
            val history = open(HistoryActivity::class.java, shadowOf(screen).nextStartedActivity)
            assertEquals(listOf("Uploaded"), statuses(history.get()))
            assertFalse(texts(history.get().window.decorView).any { "Unpaid" in it })
            history.pause().stop().destroy()
            service.destroy()
        }
        c.pause().stop().destroy()
    }

    @Test
    fun jobOrOfficeNotFoundCloses() {
        val orphan = PrintJob().create("orphan").touch() as PrintJob
        for (job in listOf(PrintJob().create("missing"), orphan)) {
            val c = purchase(job)
            assertEquals(App.instance.getString(R.string.label_job_not_found), ShadowToast.getTextOfLatestToast())
            assertTrue(c.get().isFinishing)
            c.pause().stop().destroy()
        }
    }

    @Test
    fun cardThresholdIsTheOfficesMinimumCardPayment() {
        // minStripePayment wins over the method's own min_card_cost (equal in the offices above); the name matches in any case.
        val card = Gson().fromJson("""{"paymentMethods":[{"name":"cash"},{"name":"Stripe","min_card_cost":5}],"minStripePayment":2.5}""",
                                   OfficeResponse::class.java).toOffice()
        // With min_card_cost 5 and minStripePayment 2.5 the threshold comes out as 2.5.
        assertEquals(2.5f, OfficePayment.getOptionFloat(card, "stripe"))
    }

    @Test
    fun keyProviderHandsOnTheServersKeyOrTheFailure() {
        // The server's key is taken on the card's way above; not signed in, the server refuses it.
        var failure: String? = null
        // The listener records only the failure message, so the waits below end only through
        // onKeyUpdateFailure.
        val listener = object : EphemeralKeyUpdateListener {
            override fun onKeyUpdate(rawKey: String) = Unit
            override fun onKeyUpdateFailure(responseCode: Int, message: String) { failure = message }
        }
        StripeEphemeralKeyProvider().createEphemeralKey("2018-11-08", listener)
        waitUntil { failure != null }

        // A server that answers with no key at all (204, no content) is a failure too.
        failure = null
        // Port 0 lets the system pick a free loopback port, read back from empty.address. A length
        // of -1 in sendResponseHeaders sends the 204 with no body.
        val empty = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(204, -1); it.close() }
            start()
        }
        withServerAt("http://localhost:${empty.address.port}/") {
            StripeEphemeralKeyProvider().createEphemeralKey("2018-11-08", listener)
            waitUntil { failure != null }
        }
        // stop(0) closes the server at once, without waiting for open exchanges.
        empty.stop(0)
    }
}
