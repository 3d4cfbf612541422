/*
 * Tests the app's diagnostics. It checks that file logging and full logging can be switched off
 * separately from logcat. It checks that the debug item appears in the drawer only when enabled,
 * and it drives the debug menu's three entries. The diagnostics singleton keeps session files
 * across tests, so before each test the list is narrowed to files in this run's cache folder. Logs
 * are checked by reading files in cache/diagnostics, and the sent logs are checked by opening each
 * attachment URI in the e-mail chooser intent through the ContentResolver.
 */
package com.zensator.teamprinter

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.logger.Diagnostics
import com.mikepenz.fastadapter.FastAdapter
import com.zensator.teamprinter.ui.activity.SelectContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File

class DiagnosticsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val logDir get() = File(app.cacheDir, "diagnostics")
    private lateinit var controller: ActivityController<SelectContentActivity>
    private val activity get() = controller.get()

    /** Each test starts the app anew in its own folders: the files of earlier tests' runs are not this run's. */
    @Before
    fun thisRunOnly() {
        (Diagnostics::class.java.getDeclaredField("sessionFiles").apply { isAccessible = true }.get(Diagnostics.get()) as MutableList<*>)
            .retainAll { (it as File).parentFile == logDir }
    }

    @After
    fun close() {
        // Resets the debug switch, and destroys the screen only if the test opened one, since
        // lateinit would otherwise throw.
        YDiagnostics._enabled = false
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /**
     * ShadowLog records whatever reaches logcat, so an exact message match shows that a Timber
     * call was logged there.
     */
    private fun logcat(text: String) = ShadowLog.getLogs().any { it.msg == text }
    private fun inFiles(text: String) = logDir.listFiles()!!.any { it.readText().contains(text) }

    private fun drawerPosition(id: Long): Int {
        val rv = activity.findViewById<RecyclerView>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view)
        // getPosition returns -1 when no drawer item has that identifier, which is how the tests
        // detect a missing debug item.
        return (rv.adapter as FastAdapter<*>).getPosition(id)
    }

    private fun openScreen(debug: Boolean) {
        YDiagnostics._enabled = debug
        signInAnonymously()
        controller = Robolectric.buildActivity(SelectContentActivity::class.java).setup()
    }

    /** Drawer item 7 opens the debug menu. */
    private fun menu(): AlertDialog {
        val rv = activity.findViewById<RecyclerView>(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view)
        // Clicking the row for identifier 7 opens the debug menu. settle lets the dialog be posted
        // and shown before the latest dialog is read.
        rv.findViewHolderForAdapterPosition(drawerPosition(7))!!.itemView.performClick()
        settle(100)
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.items() = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }
    private fun AlertDialog.click(position: Int) {
        // performItemClick with a null view is enough to reach the dialog's item listener.
        listView.performItemClick(null, position, position.toLong())
        settle(100)
    }

    /** The e-mail the screen offers to send: its attachments read through the FileProvider. */
    private fun sentLogs(): Map<String, String> {
        var chooser: Intent? = null
        // nextStartedActivity consumes each started intent, so the loop keeps polling until the
        // chooser has been started.
        waitUntil { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals("Debug info com.zensator.teamprinter", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        return mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.associate { uri ->
            assertEquals("com.zensator.teamprinter.fileprovider", uri.authority)
            // Each attachment is keyed by its file name, the URI's last segment, and read through
            // the FileProvider.
            uri.lastPathSegment!! to app.contentResolver.openInputStream(uri)!!.use { it.reader().readText() }
        }
    }

    /** A log file of an earlier run of the app. */
    private fun earlierRun() = File(logDir, "log_20190101_000000.txt").apply { writeText("earlier run\n") }

    @Test
    fun turningFileLoggingOffKeepsLogcat() {
        Timber.i("print job queued")
        // Lines written to the log files carry the level, so an info call shows up as " INFO "
        // next to its message.
        assertTrue(logDir.listFiles()!!.any { it.readText().let { text -> " INFO " in text && "print job queued" in text } })
        Diagnostics.get().disableFileLogging()
        Timber.w("after files")
        assertTrue(logcat("after files"))
        // The message still reached logcat but not the files, so the two outputs switch off
        // independently.
        assertFalse(inFiles("after files"))

        // Turned off altogether, nothing is logged any more.
        Diagnostics.get().disable()
        Timber.w("after all")
        // After disable(), nothing reaches logcat either.
        assertFalse(logcat("after all"))
    }

    @Test
    fun debugItemShowsOnlyWhenEnabled() {
        openScreen(false)
        assertEquals(-1, drawerPosition(7))
        // The first screen is destroyed before the second opens, so only one drawer is on screen.
        controller.pause().stop().destroy()
        openScreen(true)
        assertTrue(drawerPosition(7) >= 0)
    }

    @Test
    fun startThenStopCollectingSendsThisRunsLogs() {
        earlierRun()
        openScreen(true)
        Timber.i("while collecting")
        // File logging is off by now, yet the message must still appear in what is sent, which
        // shows that collection captured it.
        Diagnostics.get().disableFileLogging()
        val menu = menu()
        assertEquals(listOf(R.string.label_diagnostics_start_collecting_logs, R.string.label_diagnostics_send_complete_logs, R.string.label_get_database).map { app.getString(it) }, menu.items())
        menu.click(0)
        // Starting collection stores KEY_FULLLOGS as true. Stopping it sets the flag to false and
        // sends the logs.
        assertTrue(Preferences.getBoolean("KEY_FULLLOGS", false))
        Timber.i("after the start")

        val stop = menu()
        assertEquals(app.getString(R.string.label_diagnostics_stop_collecting_logs), stop.items()[0])
        stop.click(0)
        assertFalse(Preferences.getBoolean("KEY_FULLLOGS", true))
        val logs = sentLogs()
        // Only this run's logs are sent after a stop, so the earlier file is left out. Send
        // complete logs attaches it, with its contents unchanged.
        assertFalse(logs.containsKey("log_20190101_000000.txt"))
        assertTrue(logs.values.any { it.contains("while collecting") })
        assertTrue(logs.values.any { it.contains("after the start") })
    }

    @Test
    fun sendCompleteLogsAttachesEveryLogFile() {
        earlierRun()
        openScreen(true)
        Timber.i("before sending")
        menu().click(1)
        val logs = sentLogs()
        assertEquals("earlier run\n", logs["log_20190101_000000.txt"])
        assertTrue(logs.values.any { it.contains("before sending") })
        // After sending, the diagnostics log tree is no longer planted in Timber.
        assertFalse(Timber.forest().contains(Diagnostics.get().logTree))
    }

    @Test
    fun getDatabaseWritesItsCopy() {
        openScreen(true)
        // The third entry copies the Realm database to external storage. The text check reads the
        // copy as plain text, and the file is deleted afterwards.
        val copy = File(Environment.getExternalStorageDirectory(), "default.realm")
        menu().click(2)
        assertTrue(copy.readText().contains("officeId=fake"))
        assertEquals("Realm copied", ShadowToast.getTextOfLatestToast())
        copy.delete()
    }
}
