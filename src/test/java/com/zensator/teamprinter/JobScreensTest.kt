/*
 * Robolectric tests of the print job details screen and the history list, built on the JobTest
 * helpers. Each test signs in and gets a stored job's intent from purchased(). It opens a screen
 * with that intent, acts on its views and checks both what the screen shows and the job that
 * DbUtils reads back. The history test follows one list through a swipe refresh, a status push
 * through FcmService and a reload after returning from a job, where a job's local status and the
 * server's are merged. Every opened controller is paused, stopped and destroyed at the end, so no
 * screen outlives its test.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.messaging.RemoteMessage
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.databinding.ActivityPrintJobBindingImpl
import com.zensator.teamprinter.rest.response.PrintJobResponse
import com.zensator.teamprinter.ui.activity.HistoryActivity
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.workers.firebase.FcmService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat

class JobScreensTest : JobTest() {

    @Test
    fun detailsShowTheJobAndReachTheOffice() {
        signInAnonymously()
        val intent = purchased()
        // The expected date and access folder are read from the stored job itself, so these checks
        // do not depend on when the job was made.
        val job = DbUtils.findPrintJob(intent.getStringExtra("ARG_UID"))!!
        val screen = open(PrintJobActivity::class.java, intent)
        val a = screen.get()
        val status = a.findViewById<TextView>(R.id.statusView)
        assertEquals("Created", status.text.toString())
        assertEquals(ContextCompat.getColor(a, R.color.job_status_created), status.currentTextColor)
        // Two pages at the A4 black and white price of 0,08 € give 0,16 €. A no-break space sits
        // between the amount and the sign.
        assertEquals("0,16\u00a0€ | Unpaid", a.text(R.id.priceView))
        // The screen must use the default locale's short date and short time format.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(job.readCreatedAt()), a.text(R.id.dateView))
        assertEquals("2 pages, 1 copies", a.text(R.id.pagesView))
        assertTrue(a.text(R.id.printProfileInfo), a.text(R.id.printProfileInfo).startsWith("A4 black and white"))
        // The folder must be exactly six digits, and the access view must show it unchanged.
        assertTrue(job.readFolder(), job.readFolder().matches(Regex("\\d{6}")))
        assertEquals(job.readFolder(), a.text(R.id.accessView))
        assertEquals(View.GONE, a.findViewById<View>(R.id.messageCard).visibility)
        assertEquals("Print Shop Kreuzberg", (a.binding as ActivityPrintJobBindingImpl).nameView.text.toString())

        a.findViewById<View>(R.id.addressContainer).performClick()
        // The address opens a geo URI with the office's coordinates and its address URL-encoded,
        // with the comma as %2C and spaces as %20.
        assertEquals("geo:52.4999,13.4186?q=Oranienstrasse%2025%2C%2010999%20Berlin", shadowOf(a).nextStartedActivity.dataString)
        a.findViewById<View>(R.id.phoneContainer).performClick()
        shadowOf(a).nextStartedActivity.run {
            assertEquals(Intent.ACTION_DIAL, action)
            // The decoded scheme-specific part is compared, so the spaces in the number are
            // checked as written.
            assertEquals("tel:+49 30 555 0102", data!!.schemeSpecificPart.let { "tel:$it" })
        }
        screen.pause().stop().destroy()
    }

    @Test
    fun deleteAsksFirst() {
        signInAnonymously()
        val intent = purchased(1)
        val juid = intent.getStringExtra("ARG_UID")
        val screen = open(PrintJobActivity::class.java, intent)
        val a = screen.get()
        // bindJob keeps the delete button hidden; its click is the code's own.
        a.findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Answering no leaves the job alone: status 1 is still Created.
        settle()
        assertEquals(1, DbUtils.findPrintJob(juid)!!.readStatus())
        a.findViewById<View>(R.id.btnDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming closes the screen and sets status 6, Canceled. The screen then opens the
        // history, which must list the job with that status.
        waitUntil { a.isFinishing }
        assertEquals(6, DbUtils.findPrintJob(juid)!!.readStatus())
        val history = open(HistoryActivity::class.java, shadowOf(a).nextStartedActivity)
        assertEquals(listOf("Canceled"), statuses(history.get()))
        history.pause().stop().destroy()
        screen.pause().stop().destroy()
    }

    @Test
    fun historyMergesTheServersJobsAndFollowsThem() {
        signInAnonymously()
        val history = open(HistoryActivity::class.java, Intent())
        val h = history.get()
        val list = h.findViewById<RecyclerView>(R.id.recyclerview)
        // An empty history still has one row, the placeholder whose text is read below.
        waitUntil { list.adapter!!.itemCount == 1 }
        settle(100)
        assertEquals("No print jobs yet", ((list.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString())

        val older = purchased(1).getStringExtra("ARG_UID")!!
        // This phone's upload of it broke off: the local status stays over the server's "created".
        DbUtils.findPrintJob(older)!!.withStatus(102).touch()
        val newer = purchased(1).getStringExtra("ARG_UID")!!
        val swipe = h.findViewById<SwipeRefreshLayout>(R.id.swipelayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The list is newest first: the new job is Created, and the older one keeps its local
        // Uploading.
        assertEquals(listOf("Created", "Uploading"), statuses(h))
        assertEquals(false, swipe.isRefreshing)

        // A push about the job's status reaches the open list.
        val push = Robolectric.buildService(FcmService::class.java).create()
        // A job.status push naming the newer job turns its row to Printing without a reload.
        push.get().onMessageReceived(RemoteMessage.Builder("app").addData("event", "job.status").addData("juid", newer).addData("status", "printing").build())
        assertEquals(listOf("Printing", "Uploading"), statuses(h))
        push.destroy()

        // Row 1 is the older job. It opens for a result with request code 105 and ARG_START_JOB
        // set to false; the check's default of true would hide an unset extra.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.jobContainer).performClick()
        val opened = shadowOf(h).nextStartedActivityForResult
        assertEquals(105, opened.requestCode)
        assertEquals(older, opened.intent.getStringExtra("ARG_UID"))
        assertEquals(false, opened.intent.getBooleanExtra("ARG_START_JOB", true))
        // A third job is bought while the history is stopped, so only the reload on return can
        // show it.
        history.pause().stop()
        purchased(1)
        history.restart().start()
        shadowOf(h).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        history.resume()
        // Reloaded: the new job first; below 100 the server's status wins over the pushed one, the upload's stays.
        assertEquals(listOf("Created", "Created", "Uploading"), statuses(h))
        history.pause().stop().destroy()
    }

    @Test
    fun serverStatusesMapAndLocalStepsStay() {
        val names = listOf("created", "uploaded", "waitingforapproval", "ready", "printing", "canceled", "rejected", "error", "done", "foreignmailsent")
        // Each server name maps to its position in the list plus one, from created as 1 to
        // foreignmailsent as 10.
        assertEquals((1..10).toList(), names.map { PrintJobResponse.toStatusCode(it) })
        val server = PrintJobResponse().apply { status = "done" }
        // Server codes replace local ones below 100; preparing, rendering, uploading and rendered stay.
        assertEquals(listOf(9, 101, 102), listOf(1, 101, 102).map { server.resolveStatus(it) })
        // An upload gives way to the server's cancel, the other local steps do not.
        server.status = "canceled"
        // With canceled, 101 stays, and the upload's 102 becomes 6.
        assertEquals(listOf(101, 6), listOf(101, 102).map { server.resolveStatus(it) })
    }
}
