/*
 * Feeds Firebase push messages to the app and checks their effects on stored jobs, offices and
 * profiles, on notifications and on what is posted to the EventBus. A collector is registered on
 * the default EventBus before each test and unregistered after it, and it records every posted
 * event. Tests can therefore assert both what was posted and that nothing was. Job messages act
 * only on jobs the app holds. Office and profile messages act only on the default office, whose
 * data is fetched from the server before listeners are told. A new token subscribes the app to the
 * message topics and registers it with the server.
 */
package com.zensator.teamprinter

import android.app.NotificationManager
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.cybetro.realm.YRealm
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.workers.firebase.FcmService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : JobTest() {
    /** What the app posts on its EventBus. */
    class Events {
        val posted = mutableListOf<Any>()
        /**
         * Subscribing to Any makes the collector receive every event type posted on the bus.
         */
        @Subscribe fun on(event: Any) { posted.add(event) }
    }

    private val events = Events()
    /**
     * A getter, so the manager is looked up on each use.
     */
    private val notifications get() = App.instance.getSystemService(NotificationManager::class.java)

    @Before fun listen() = EventBus.getDefault().register(events)
    /**
     * Unregistering keeps this test's collector from recording events that later tests post on the
     * shared default bus.
     */
    @After fun stopListening() = EventBus.getDefault().unregister(events)

    /** A sent job the app holds. */
    private fun heldJob(): PrintJob = PrintJob().create("juid-1", "123456", 2f).apply {
        assignName("Flyer")
        assignProfile(office("copy-mitte").profiles.first())
        touch()
    }

    @Test
    fun newTokenSubscribesTopicsAndRegistersOnTheServer() {
        signInAnonymously()
        // onNewToken is called directly on a service set up by Robolectric.
        Robolectric.setupService(FcmService::class.java).onNewToken("tok-push")
        assertEquals(setOf("job.status", "job.payment.done", "office.updated", "profile.deleted", "profile.created", "profile.updated"),
                     FirebaseMessaging.getInstance().subscribedTopics)
        // Registration with the server needs a wait, while the topic subscriptions are checked as
        // soon as onNewToken returns.
        waitUntil { backend.hasPushToken("tok-push") }
        // Kept for a sign-out after a restart.
        assertEquals("tok-push", YRealm.getInstance().where(SessionManager::class.java).findFirst()!!.note)
    }

    @Test
    fun jobStatusUpdatesTheJobNotifiesAndUpdatesOpenScreens() {
        signInAnonymously()
        val job = heldJob()
        push("event" to "job.status", "juid" to job.uid, "status" to "ready")
        // Asserted without waiting: the job.status update must be stored by the time push returns.
        assertEquals(4, DbUtils.findPrintJob(job.uid)!!.status)
        assertTrue(events.posted.contains(JobStatusUpdateEvent(job)))
        // The notification's content intent is a PendingIntent; its shadow exposes the request
        // code and the intent it wraps.
        val tap = shadowOf(shadowOf(notifications).getNotification(801).contentIntent)
        assertEquals(110, tap.requestCode)

        // The tap opens the job screen; a status pushed while it is open shows there at once.
        val screen = Robolectric.buildActivity(PrintJobActivity::class.java, tap.savedIntent).setup()
        assertEquals(PrintJobActivity::class.java.name, tap.savedIntent.component!!.className)
        push("event" to "job.status", "juid" to job.uid, "status" to "printing")
        val status = screen.get().findViewById<TextView>(R.id.statusView).text.toString()
        // The screen shows the status text the stored job now gives, so it followed the second
        // push.
        assertEquals(DbUtils.findPrintJob(job.uid)!!.readStatusText(), status)
        assertEquals(5, DbUtils.findPrintJob(job.uid)!!.status)
        screen.pause().stop().destroy()
    }

    @Test
    fun paymentDoneMarksTheJobPaid() {
        signInAnonymously()
        val job = heldJob()
        push("event" to "job.payment.done", "juid" to job.uid)
        assertTrue(DbUtils.findPrintJob(job.uid)!!.paid)
    }

    @Test
    fun profileCreatedOrUpdatedIsFetchedIntoItsOffice() {
        signInAnonymously()
        // The last test shows profile and office messages are ignored for an office that is not
        // the default, so this one is saved as default first.
        val office = office("copy-mitte").saveAsDefault()
        // created: the office does not list it yet; updated: the stored one is stale.
        office.profiles.removeAll { it.uid == "mitte-photo" }
        office.profiles.first { it.uid == "mitte-a4-color" }.name = "stale"
        office.save()
        for ((event, puid, name) in listOf(Triple("profile.created", "mitte-photo", "Photo 10x15"),
                                           Triple("profile.updated", "mitte-a4-color", "A4 colour"))) {
            push("event" to event, "ouid" to "copy-mitte", "puid" to puid)
            // The profile is fetched from the server, so the store is polled until it holds the
            // server's name, and the bus until a ProfileUpdatedEvent carries that profile and the
            // office uid.
            waitUntil { DbUtils.findOffice("copy-mitte")!!.profiles.any { it.uid == puid && it.name == name } }
            waitUntil { events.posted.any { it is ProfileUpdatedEvent && it.profile?.uid == puid && it.ouid == "copy-mitte" } }
        }
    }

    @Test
    fun profileDeletedLeavesItsOffice() {
        signInAnonymously()
        office("copy-mitte").saveAsDefault()
        push("event" to "profile.deleted", "ouid" to "copy-mitte", "puid" to "mitte-photo")
        assertNull(DbUtils.findPrintProfile("mitte-photo"))
        assertFalse(DbUtils.findOffice("copy-mitte")!!.profiles.any { it.uid == "mitte-photo" })
        // The deleted profile is gone both from the store and from its office's list, and the
        // event names the profile first, then the office.
        assertTrue(events.posted.contains(ProfileDeletedEvent("mitte-photo", "copy-mitte")))
    }

    @Test
    fun officeUpdatedIsFetchedBeforeScreensAreTold() {
        signInAnonymously()
        office("copy-mitte").apply { name = "stale" }.saveAsDefault().save()
        push("event" to "office.updated", "ouid" to "copy-mitte")
        // Once the event is posted the stored name is already the server's, so the fetch finished
        // before screens were told.
        waitUntil { events.posted.any { it is OfficeUpdatedEvent } }
        assertEquals("Copy Point Mitte", DbUtils.findOffice("copy-mitte")!!.name)
    }

    @Test
    fun messagesAboutWhatTheAppDoesNotHoldAreIgnored() {
        signInAnonymously()
        val job = heldJob()
        office("print-kreuzberg").apply { name = "stale" }.save()
        push("event" to "job.status", "juid" to "unknown", "status" to "done")
        push("event" to "job.payment.done", "juid" to "unknown")
        push("event" to "job.status", "juid" to job.uid, "status" to "unknown")
        // Not the default office (none is chosen): neither the office nor a profile of it is fetched.
        push("event" to "office.updated", "ouid" to "print-kreuzberg")
        push("event" to "profile.created", "ouid" to "print-kreuzberg", "puid" to "kreuzberg-a4-bw")
        // settle lets any pending work run, so the checks below show that nothing happened, not
        // merely that nothing happened yet.
        settle()
        assertNull(DbUtils.findPrintJob("unknown"))
        // An unknown status leaves the held job at its stored status.
        assertEquals(1, DbUtils.findPrintJob(job.uid)!!.status)
        assertNull(shadowOf(notifications).getNotification(801))
        assertEquals("stale", DbUtils.findOffice("print-kreuzberg")!!.name)
        // None of the ignored messages posted any event.
        assertTrue(events.posted.isEmpty())
    }
}
