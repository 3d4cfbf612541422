/*
 * Shared base for Robolectric tests of the app. A local backend is started once per JVM, and the
 * app's API URL points at it through a system property. Before each test, preferences, the
 * session, payment flags and two library singletons are cleared. The helpers drive asynchronous
 * code: waitUntil alternates real sleeps with advancing the main looper's clock, so background
 * callbacks and main-thread posts both progress. The remaining helpers sign in, fetch an office,
 * deliver pushes, collect on-screen texts and save screenshots.
 */
package com.zensator.teamprinter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import backend.Backend
import com.google.firebase.messaging.RemoteMessage
import com.stripe.android.PaymentSession
import com.zensator.teamprinter.data.SessionManager
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.ClientRepository
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.workers.firebase.FcmService
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import timber.log.Timber
import java.io.File
import java.time.Duration

/**
 * Base of the app's tests: the real App from the manifest under Robolectric and the backend stand-in on this
 * machine. What outlives one test (the app's singletons, the stand-ins' flags) is reset before each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    companion object {
        /**
         * Port 0 lets the backend pick a free port. Being a lazy value in the companion, it starts
         * only once per JVM and is shared by every subclass.
         */
        val backend: Backend by lazy { Backend.start(0).also { System.setProperty("teamprinter.api.url", it.url()) } }
    }

    @Before
    fun resetState() {
        // Reading the property starts the backend and sets the URL before any app code in the test
        // reads it.
        backend
        // commit() writes synchronously, so the cleared preferences are in place before the test
        // body runs.
        Preferences.getPrefs().edit().clear().commit()
        SessionManager.clear()
        Backend.setChargesPaid(false)
        PaymentSession.setPaid(false)
        // Material's snackbar queue is a singleton: one a finished test left showing would hold back the next
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        // so is FileProvider's cache of each authority's roots, which lie in this test's own app folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun uprootTrees() = Timber.uprootAll()

    /** Runs the main looper, the clock moving on, while background threads work, until [done]. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // This throws IllegalStateException("timed out") once the deadline passes with done
            // still false.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The real sleep gives background threads time to work. idleFor then advances the main
            // looper's clock by 10 ms and runs whatever became due.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** Runs [block] with the app's server at [url] instead of the backend stand-in. */
    fun withServerAt(url: String, block: () -> Unit) {
        System.setProperty("teamprinter.api.url", url)
        try {
            block()
        } finally {
            // The backend URL is restored in finally, so a failing block still leaves the next
            // test pointed at the backend.
            System.setProperty("teamprinter.api.url", backend.url())
        }
    }

    /** Lets background work and the main looper run for [ms]. */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        // The timeout is a second longer than the wait, so the time condition is always met first.
        // For example, settle(500) polls until 500 ms have passed, with a limit of 1500 ms.
        waitUntil(ms + 1000) { System.currentTimeMillis() >= end }
    }

    /** The office as the server sends it, through the app's own repository. */
    fun office(ouid: String): Office {
        var office: Office? = null
        // On error the callback rethrows on the thread it runs on, and office stays null. The wait
        // below then ends with "timed out".
        OfficeRepository(CompositeDisposable()).fetchOffice(ouid) { o, e -> office = o; e?.let { throw it } }
        waitUntil { office != null }
        return office!!
    }

    /** Hands a data message to the app's push service as the push service would. */
    fun push(vararg data: Pair<String, String>) =
        Robolectric.setupService(FcmService::class.java).onMessageReceived(RemoteMessage.Builder("to").setData(data.toMap()).build())

    /** The texts of the view's TextViews, in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** An anonymous session, through the app's own repository. */
    fun signInAnonymously() {
        var result: Result<Unit>? = null
        // The outcome is stored as a Result so that the error can be rethrown on the test thread
        // rather than in the callback.
        ClientRepository(CompositeDisposable()).loginAnonymously { e -> result = if (e == null) Result.success(Unit) else Result.failure(e) }
        waitUntil { result != null }
        result!!.getOrThrow()
    }

    /** Writes a PNG of the activity's window under target/screenshots. */
    fun screenshot(activity: Activity, name: String): File {
        val view = activity.window.decorView
        // Bitmap.createBitmap rejects zero sizes. A window not yet laid out would give 0, so each
        // side is raised to at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The folder can be changed with the screenshot.dir system property, and mkdirs creates it
        // if it is missing.
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        return File(dir, "$name.png").also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
