package com.zensator.teamprinter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import backend.Backend
import com.google.gson.Gson
import com.stripe.android.EphemeralKeyUpdateListener
import com.stripe.android.PaymentSession
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.OfficePayment
import com.zensator.teamprinter.purchase.StripeEphemeralKeyProvider
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.rest.response.OfficeResponse
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.ui.activity.PurchaseActivity
import com.zensator.teamprinter.workers.PrintJobService
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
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

class PurchaseTest : AppTest() {
    private val disposables = CompositeDisposable()

    private fun office(ouid: String): Office {
        var office: Office? = null
        OfficeRepository(disposables).fetchOffice(ouid) { o, e -> office = o; e?.let { throw it } }
        waitUntil { office != null }
        return office!!
    }

    /** A job as the preview's Print makes it: priced by the server, then stored with touch(). */
    private fun job(ouid: String, pages: Int): PrintJob {
        var job: PrintJob? = null
        PrintJobRepository(disposables).createJob("Flyer", listOf("flyer.jpg"), office(ouid).profiles.first(), "image/*", 1, "", pages) { j, e ->
            job = j; e?.let { throw it }
        }
        waitUntil { job != null }
        return job!!.touch() as PrintJob
    }

    /** The payment screen, opened as the preview opens it. */
    private fun purchase(job: PrintJob): ActivityController<PurchaseActivity> {
        val preview = Robolectric.buildActivity(Activity::class.java).setup()
        PurchaseActivity.open(preview.get(), job, false)
        val intent = shadowOf(preview.get()).nextStartedActivity
        preview.pause().stop().destroy()
        return Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup()
    }

    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    private fun rows(a: Activity) = a.findViewById<LinearLayout>(R.id.paymentMethodView)
    private fun click(a: Activity, row: Int) = rows(a).getChildAt(row).findViewById<View>(R.id.container).performClick()

    /** The payment screen went on to the job screen, which started the job's upload; gives the sent job. */
    private fun jobScreenStartsUpload(a: Activity): PrintJob {
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PrintJobActivity::class.java.name, intent.component!!.className)
        assertTrue(a.isFinishing)
        val screen = Robolectric.buildActivity(PrintJobActivity::class.java, intent).setup()
        val upload = shadowOf(App.instance).nextStartedService
        assertEquals(PrintJobService::class.java.name, upload.component!!.className)
        assertEquals(intent.getStringExtra("ARG_UID"), upload.getStringExtra("ARG_UID"))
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
        val summary = texts(a.findViewById(R.id.jobInfoView)).replace('\u00a0', ' ')
        for (s in listOf("A4 black and white", "A4 (210x297mm)", "0,10 €", "(each)", "Total", "10 pages", "1,00 €")) {
            assertTrue("$s in $summary", summary.contains(s))
        }
        assertEquals(2, rows(a).childCount)
        click(a, 1)
        assertFalse(jobScreenStartsUpload(a).paid)
        c.pause().stop().destroy()
    }

    @Test
    fun cardIsRefusedAsUnpaidUntilPaid() {
        signInAnonymously()
        val c = purchase(job("copy-mitte", 20))
        val a = c.get()
        // Billing answers unpaid: the screen says so and stays.
        click(a, 0)
        waitUntil { texts(a.window.decorView).contains("declined: unpaid") }
        // The card is taken, but the server's charge answers unpaid.
        PaymentSession.setPaid(true)
        click(a, 0)
        waitUntil { texts(a.window.decorView).contains("the card was not charged") }
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)

        Backend.setChargesPaid(true)
        click(a, 0)
        jobScreenStartsUpload(a)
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
        fun office(json: String) = Gson().fromJson(json, OfficeResponse::class.java).toOffice()
        // minStripePayment wins over the method's own min_card_cost; the name matches in any case.
        val card = office("""{"paymentMethods":[{"name":"cash"},{"name":"Stripe","min_card_cost":5}],"minStripePayment":2.5}""")
        assertTrue(OfficePayment.hasStripe(card))
        assertEquals(2.5f, OfficePayment.getOptionFloat(card, "stripe"))
        val cash = office("""{"paymentMethods":[{"name":"cash","min_card_cost":5}],"minStripePayment":2.5}""")
        assertFalse(OfficePayment.hasStripe(cash))
        assertEquals(0f, OfficePayment.getOptionFloat(cash, "stripe"))
    }

    @Test
    fun keyProviderHandsOnTheServersKeyOrTheFailure() {
        var key: String? = null
        var failure: String? = null
        val listener = object : EphemeralKeyUpdateListener {
            override fun onKeyUpdate(rawKey: String) { key = rawKey }
            override fun onKeyUpdateFailure(responseCode: Int, message: String) { failure = message }
        }
        // Not signed in: the server refuses the key.
        StripeEphemeralKeyProvider().createEphemeralKey("2018-11-08", listener)
        waitUntil { failure != null }
        assertNull(key)

        signInAnonymously()
        StripeEphemeralKeyProvider().createEphemeralKey("2018-11-08", listener)
        waitUntil { key != null }
        val customer = JSONObject(key!!).getJSONArray("associated_objects").getJSONObject(0)
        assertEquals("customer", customer.getString("type"))
    }
}
