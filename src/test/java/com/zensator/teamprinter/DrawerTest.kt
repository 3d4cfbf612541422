/*
 * Tests the navigation drawer shared by the app's screens. Screens are built through Robolectric
 * and given time to settle. Drawer rows are found by their visible text and clicked, and the next
 * started intent shows where each row leads. Other tests cover token refresh when the history list
 * loads, sign-out, which waits for the snackbar action before deleting the push token, session and
 * stored data, sign-out while the server is unreachable, the sign-in row for anonymous users, and
 * back handling while the drawer is open.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.repository.ClientRepository
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.rest.requests.SignupRequest
import com.zensator.teamprinter.ui.activity.HistoryActivity
import com.zensator.teamprinter.ui.activity.SelectContentActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import com.zensator.teamprinter.ui.activity.SplashActivity
import com.zensator.teamprinter.ui.activity.YActivity
import com.zensator.teamprinter.viewmodel.HistoryJobsViewModel
import com.zensator.teamprinter.workers.firebase.FcmService
import io.realm.Realm
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class DrawerTest : AppTest() {

    /**
     * The 200 ms settle lets the drawer and first loads finish before the screen is used.
     */
    private fun <A : YActivity<*>> open(type: Class<A>) = Robolectric.buildActivity(type).setup().also { settle(200) }

    /** Taps the drawer row that reads [label]. */
    private fun tap(activity: Activity, label: Int) {
        val list = activity.findViewById<RecyclerView>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view)
        val text = activity.getString(label)
        (0 until list.childCount).map { list.getChildAt(it) }.first { row -> texts(row).contains(text) }.performClick()
        settle(100)
    }

    /** Draws the window frame by frame, the clock moving on, so that the drawer's slide runs to its end. */
    private fun frames(activity: Activity) {
        // A 1×1 bitmap is enough, because drawing is needed only to run the drawer's animation
        // frames, not to produce an image.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // 60 frames of 16 ms advance the clock by about 960 ms, long enough for the slide to
        // finish.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.window.decorView.draw(canvas)
        }
    }

    private fun signInWithEmail() {
        var done = false
        val repository = ClientRepository(CompositeDisposable())
        repository.register(SignupRequest("eve@mail.example", "secret77", "eve")) {
            // Sign-in starts only after registration calls back, and done is set whatever the
            // outcome of sign-in.
            repository.signin(SignupRequest("eve@mail.example", "secret77")) { done = true }
        }
        waitUntil { done }
    }

    /** Opens [type] (from a fresh start), taps [label] in its drawer and returns the screen it starts, or null. */
    private fun <A : YActivity<*>> tapOn(type: Class<A>, label: Int): Intent? {
        val controller = open(type)
        tap(controller.get(), label)
        // The intent is read before the screen is destroyed. It is null when tapping the row
        // started nothing.
        return shadowOf(controller.get()).nextStartedActivity.also { controller.pause().stop().destroy() }
    }

    @Test
    fun itemsOpenTheirScreens() {
        signInAnonymously()
        assertEquals(SelectOfficeActivity::class.java.name, tapOn(HistoryActivity::class.java, R.string.label_drawer_where_to_print)!!.component!!.className)
        assertEquals(SelectContentActivity::class.java.name, tapOn(HistoryActivity::class.java, R.string.label_drawer_what_to_print)!!.component!!.className)
        assertEquals(HistoryActivity::class.java.name, tapOn(SelectContentActivity::class.java, R.string.label_drawer_print_jobs)!!.component!!.className)
        // Tapping the screen's own item, print jobs on the history screen, starts no new activity.
        assertNull(tapOn(HistoryActivity::class.java, R.string.label_drawer_print_jobs))
        val help = tapOn(HistoryActivity::class.java, R.string.label_drawer_help)!!
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("https", help.data!!.scheme)
    }

    @Test
    fun printJobsRefreshAnExpiredToken() {
        signInWithEmail()
        val jobs = PrintJobRepository(CompositeDisposable())
        val profile = office("print-kreuzberg").profiles.first()
        val codes = (1..2).map {
            var sent: PrintJob? = null
            // Each job is sent as soon as its creation calls back, and sent receives the job as it
            // comes back.
            jobs.create("photos", listOf("/sdcard/p$it.jpg"), profile, "image/*", 1, "", 1) { j, _ -> jobs.sendJob(j!!, false) { s, _ -> sent = s } }
            waitUntil { sent != null }
            // The folder code of each sent job is what the history rows are expected to show.
            sent!!.readFolder()
        }
        val intent = tapOn(SelectContentActivity::class.java, R.string.label_drawer_print_jobs)!!
        val session = SessionManager.get().getSession()!!
        // The current tokens are kept so that the test can check the access token changed, and so
        // that the used refresh token can be put back later.
        val (token, refresh) = session.token to session.refresh
        backend.expireTokens(session.uid)
        val history = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup()
        val list = history.get().findViewById<RecyclerView>(R.id.recyclerview)
        // The list reaching two items means the expired token was refreshed and the request
        // retried.
        waitUntil { list.adapter!!.itemCount == 2 }
        settle(100)
        // Each row's last text is compared as a set, so the order of rows does not matter.
        assertEquals(codes.toSet(), (0 until 2).map { texts(list.getChildAt(it)).last() }.toSet())
        assertNotEquals(token, SessionManager.get().getSession()!!.token)
        history.pause().stop().destroy()

        // refused as well (the refresh token was used): the list fails as it did
        session.updateRefresh(refresh)
        backend.expireTokens(session.uid)
        val failed = Robolectric.buildActivity(HistoryActivity::class.java, intent).setup()
        val error = ViewModelProviders.of(failed.get()).get(HistoryJobsViewModel::class.java).error
        waitUntil { error.value != null }
        assertEquals("Not signed in", error.value!!.message)
        failed.pause().stop().destroy()
    }

    @Test
    fun signOutConfirmsDeletesPushTokenAndClearsData() {
        signInWithEmail()
        // A new push token is sent to the backend, and the wait ensures it is registered before
        // sign-out tries to delete it.
        Robolectric.setupService(FcmService::class.java).onNewToken("push-1")
        waitUntil { backend.hasPushToken("push-1") }
        Preferences.getPrefs().edit().putString("some", "value").commit()
        // A preference and a stored office are saved so that the test can check sign-out clears
        // both.
        Office().apply { officeId = "kept"; name = "Kept" }.save()
        val controller = open(HistoryActivity::class.java)
        val activity = controller.get()
        tap(activity, R.string.label_drawer_sign_out)
        // The session survives the tap. Sign-out happens only when the snackbar's action is
        // clicked.
        assertTrue(SessionManager.get().hasSession())
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()

        var splash: Intent? = null
        waitUntil { splash = shadowOf(activity).nextStartedActivity; splash != null }
        assertEquals(SplashActivity::class.java.name, splash!!.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK means the splash screen replaces the whole back stack.
        assertTrue(splash!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertFalse(backend.hasPushToken("push-1"))
        assertFalse(SessionManager.get().hasSession())
        assertFalse(Preferences.getPrefs().contains("some"))
        assertNull(Realm.getDefaultInstance().where(Office::class.java).findFirst())
        controller.pause().stop().destroy()
    }

    @Test
    fun signOutWhileOfflineStillSignsOut() {
        signInWithEmail()
        val controller = open(HistoryActivity::class.java)
        val activity = controller.get()
        tap(activity, R.string.label_drawer_sign_out)
        // The server is out of reach: deleting the push token fails.
        withServerAt("http://localhost:1/") {
            activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
            // peekNextStartedActivity leaves the intent in place while the loop polls for the
            // splash screen.
            waitUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == SplashActivity::class.java.name }
        }
        assertFalse(SessionManager.get().hasSession())
        controller.pause().stop().destroy()
    }

    @Test
    fun anonymousSignsInFromTheDrawer() {
        signInAnonymously()
        val controller = open(HistoryActivity::class.java)
        val activity = controller.get()
        tap(activity, R.string.label_drawer_sign_in)
        var splash: Intent? = null
        waitUntil { splash = shadowOf(activity).nextStartedActivity; splash != null }
        assertEquals(SplashActivity::class.java.name, splash!!.component!!.className)
        // For an anonymous user, the sign-in row drops the current session and returns to the
        // splash screen.
        assertFalse(SessionManager.get().hasSession())
        controller.pause().stop().destroy()
    }

    @Test
    fun backClosesDrawerThenLeavesForWhatToPrint() {
        signInAnonymously()
        val controller = open(HistoryActivity::class.java)
        val activity = controller.get()
        activity.drawer.toggleDrawer()
        frames(activity)
        assertTrue(activity.drawer.isDrawerOpen)
        // The first back press only closes the open drawer and starts nothing. The second leaves
        // the history screen for SelectContentActivity.
        activity.onBackPressed()
        frames(activity)
        assertFalse(activity.drawer.isDrawerOpen)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressed()
        assertEquals(SelectContentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }
}
