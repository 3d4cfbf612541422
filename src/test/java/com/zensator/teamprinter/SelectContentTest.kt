/*
 * Robolectric tests for the screen that picks what to print. They check that it shows the chosen
 * office and two content types, opens the system document picker for each type, turns the returned
 * document uris into file paths, and starts the preview with those paths. PickedContentProvider is
 * registered under three authorities before each test and answers from its shared `files` map,
 * which `picked` fills. `open` builds the activity controller and `close` tears it down. The
 * storage permission path runs through Dexter's own screen, shared content goes through the office
 * map first, and the uri-to-file helpers are also called directly.
 */
package com.zensator.teamprinter

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.pics.utils.FileUtils
import com.cybetro.pics.utils.MediaUriParser
import com.karumi.dexter.DexterActivity
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.rendering.ContentType
import com.zensator.teamprinter.ui.activity.PreviewActivity
import com.zensator.teamprinter.ui.activity.SelectContentActivity
import com.zensator.teamprinter.ui.activity.SelectOfficeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Another app's media, downloads or Drive provider: rows of [files] by id; Drive keeps no file path. */
class PickedContentProvider : ContentProvider() {
    /**
     * DRIVE is the one authority whose rows leave the path column null. `files` is static and
     * shared by every registered instance, so the `providers` setup clears it before each test.
     */
    companion object {
        const val DRIVE = "com.google.android.apps.docs.storage"
        val files = HashMap<String, File>()
    }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val file = files[args?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: uri.lastPathSegment]
        // An unknown key gives a cursor with the requested columns and no rows, which the parser
        // sees as nothing found.
        return MatrixCursor(projection).apply {
            // Each requested column is filled by name: _data gets the path (null under DRIVE),
            // _display_name gets the file name, mime_type is always image/jpeg (even for doc.pdf),
            // and any other column gets 1000L.
            if (file != null) addRow(projection!!.map { when (it) {
                "_data" -> file.path.takeIf { uri.authority != DRIVE }
                "_display_name" -> file.name
                "mime_type" -> "image/jpeg"
                else -> 1_000L
            } })
        }
    }
    /**
     * Content is served read-only, whatever mode is asked for, from the file stored under the
     * uri's decoded last segment; this is how the Drive copy in uriToFileRules gets its bytes.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(files[uri.lastPathSegment], ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/**
 * Each test opens its own screen through `open`; the tests use waitUntil and settle from AppTest
 * to let asynchronous work finish.
 */
class SelectContentTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<SelectContentActivity>
    /**
     * The activity is read through the controller on every use, so it always refers to the one
     * built by the latest `open`.
     */
    private val activity get() = controller.get()

    @Before
    fun providers() {
        // Without this step, files picked in an earlier test would still resolve here.
        PickedContentProvider.files.clear()
        // The same fake provider class is registered under each authority, so queries to any of
        // them reach the one `files` map.
        for (authority in listOf("media", "downloads", PickedContentProvider.DRIVE)) Robolectric.setupContentProvider(PickedContentProvider::class.java, authority)
    }

    @After
    fun close() { if (::controller.isInitialized) controller.pause().stop().destroy() }

    /** A file another app keeps under [id]. */
    private fun picked(id: String, name: String) = File(app.filesDir, name).apply { writeText("content of $name") }.also { PickedContentProvider.files[id] = it }

    /**
     * Builds a media document uri whose document id is "image:<id>" with the colon encoded, e.g.
     * "11" gives .../document/image%3A11. The parser has to map it back to the file stored under
     * "11".
     */
    private fun mediaDocument(id: String) = Uri.parse("content://com.android.providers.media.documents/document/image%3A$id")

    private fun open(intent: Intent = Intent(app, SelectContentActivity::class.java)) {
        signInAnonymously()
        controller = Robolectric.buildActivity(SelectContentActivity::class.java, intent).setup()
        // This gives the screen time to load before the tests assert on its views.
        settle(100)
    }

    /**
     * Position 0 is images and position 1 is documents, in the order showsOfficeAndTwoContentTypes
     * asserts.
     */
    private fun clickType(position: Int) {
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // The click goes to the inner container view rather than the row itself. The `!!` fails
        // the test if that row has not been laid out.
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.container).performClick()
        settle(100)
    }

    /**
     * This returns null while no snackbar shows, which is what emptyResultShowsFileNotFound waits
     * on.
     */
    private fun snackbarText() = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Waits until the screen starts [cls] and returns that start. */
    private fun started(cls: Class<*>): ShadowActivity.IntentForResult {
        // Peeking leaves the queue untouched while waiting. It only matches once the intent at the
        // head of the queue is for `cls`, so an earlier unrelated start would keep it waiting.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == cls.name }
        // Takes that start off the queue, so a later check for further starts no longer sees it.
        return shadowOf(activity).nextStartedActivityForResult
    }

    private fun preview() = started(PreviewActivity::class.java).intent

    /** The showing dialog with [message]. */
    private fun dialog(message: Int) = ShadowDialog.getShownDialogs().map { it as AlertDialog }
        .first { it.isShowing && it.findViewById<TextView>(android.R.id.message)!!.text == app.getString(message) }

    /**
     * This depends on the layout nesting: the first TextView of the first child of
     * officeContainer.
     */
    private fun officeName() = ((activity.findViewById<ViewGroup>(R.id.officeContainer).getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()

    @Test
    fun showsOfficeAndTwoContentTypes() {
        open()
        // With no office chosen, the placeholder label is shown.
        assertEquals(app.getString(R.string.label_spot_not_selected), officeName())
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(app.getString(R.string.label_cta_print_images), app.getString(R.string.label_cta_print_documents)),
            (0..1).map { rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.labelView).text.toString() })
        screenshot(activity, "select_content")

        // Opened with the office chosen on the map, which is the default office now.
        controller.pause().stop().destroy()
        // The office is stored and made the default before reopening, so the screen can resolve
        // the id passed in ARG_OFFICE to the name "Corner shop".
        Office().apply { officeId = "o1"; name = "Corner shop"; save() }.saveAsDefault()
        open(Intent(app, SelectContentActivity::class.java).putExtra("ARG_OFFICE", "o1"))
        assertEquals("Corner shop", officeName())
    }

    @Test
    fun pickPhotosOpensPreviewWithTheirFiles() {
        // Granting the permission up front means the picker starts directly instead of going
        // through Dexter's screen.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val a = picked("11", "a.jpg"); val b = picked("12", "b.jpg")
        open()
        clickType(0)
        val request = shadowOf(activity).nextStartedActivityForResult
        // Request code 201 is the document-picker request; the settings and map requests below use
        // 108 and 102.
        assertEquals(201, request.requestCode)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        // Several picked documents arrive as ClipData items. The preview keeps their order, so ids
        // 11 then 12 give a.path then b.path.
        val data = Intent().apply { clipData = ClipData.newRawUri(null, mediaDocument("11")).apply { addItem(ClipData.Item(mediaDocument("12"))) } }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        // The flipper shows child 1 right after the result and returns to child 0 only after
        // settle(1200).
        assertEquals(1, activity.findViewById<ViewFlipper>(R.id.viewflipper).displayedChild)
        val preview = preview()
        assertEquals(listOf(a.path, b.path), preview.getStringArrayExtra("ARG_PATH")!!.toList())
        assertEquals("image/*", preview.getStringExtra("ARG_CONTENT_TYPE"))
        assertEquals("fake", preview.getStringExtra("ARG_UID"))
        settle(1200)
        assertEquals(0, activity.findViewById<ViewFlipper>(R.id.viewflipper).displayedChild)
    }

    @Test
    fun pickPdfOpensPreview() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val pdf = picked("31", "doc.pdf")
        open()
        clickType(1)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(201, request.requestCode)
        assertEquals("application/pdf", request.intent.type)
        // The default of `true` makes this fail unless the intent explicitly asks for a single
        // document.
        assertFalse(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))

        // A single pick arrives in `data` rather than ClipData; document id 31 is the pdf stored
        // by `picked`.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/31")))
        val preview = preview()
        assertEquals(listOf(pdf.path), preview.getStringArrayExtra("ARG_PATH")!!.toList())
        assertEquals("application/pdf", preview.getStringExtra("ARG_CONTENT_TYPE"))
    }

    @Test
    fun emptyResultShowsFileNotFound() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        open()
        clickType(0)
        // An intent with neither data nor clip data stands for an empty pick.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent())
        waitUntil { snackbarText() != null }
        assertEquals("File not found", snackbarText())
        assertEquals(0, activity.findViewById<ViewFlipper>(R.id.viewflipper).displayedChild)
        // Nothing is started after the error, so no preview opens.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** Photos picked with the storage permission not yet granted: Dexter asks through its own screen, which shows the rationale. */
    private fun rationale(): ActivityController<DexterActivity> {
        // Storage stays ungranted here, and the rationale flag makes Dexter show its explanation
        // dialog first.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        open()
        clickType(0)
        // Dexter's screen is built from the intent the click started, so its dialogs appear; the
        // caller has to destroy the returned controller.
        return Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().also { settle(100) }
    }

    @Test
    fun refusedPermissionShowsRationaleAndRetriesOnReturn() {
        val dexter = rationale()
        // Declining the rationale leads to the "denied" dialog, whose positive button opens the
        // system settings for result 108.
        dialog(R.string.label_storage_permission_rationale).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle(100)
        dialog(R.string.label_storage_permission_denied).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(100)
        val settingsRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(108, settingsRequest.requestCode)
        dexter.pause().stop().destroy()

        // Granted in the settings: back on the screen the gallery opens.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).receiveResult(settingsRequest.intent, Activity.RESULT_CANCELED, null)
        settle(100)
        assertEquals(201, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }

    @Test
    fun grantInTheRationaleAsksForThePermission() {
        val dexter = rationale()
        dialog(R.string.label_storage_permission_rationale).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle(100)
        // Accepting the rationale makes Dexter request exactly this one permission.
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), shadowOf(dexter.get()).lastRequestedPermission?.requestedPermissions?.toList())
        dexter.pause().stop().destroy()
    }

    @Test
    fun sharedImagesWithNoOfficeOpenTheMapThenThePreview() {
        val a = picked("21", "s1.jpg"); val b = picked("22", "s2.jpg")
        val send = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").setClass(app, SelectContentActivity::class.java)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.parse("content://media/external/images/media/21"), Uri.parse("content://media/external/images/media/22")))
        // This copies EXTRA_STREAM into ClipData, as the system does when it delivers a send
        // intent.
        send.migrateExtraStreamToClipData(app)
        open(send)
        // With no office chosen, the map (request 102) opens before any preview.
        val map = started(SelectOfficeActivity::class.java)
        assertEquals(102, map.requestCode)
        settle(300)
        // No preview starts while the map is still pending.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, Intent().putExtra("ARG_OFFICE", "fake"))
        assertEquals(listOf(a.path, b.path), preview().getStringArrayExtra("ARG_PATH")!!.toList())

        // A gallery pick afterwards previews the picked photo only.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val c = picked("23", "c.jpg")
        clickType(0)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(mediaDocument("23")))
        // Only the newly picked file is previewed; the earlier shared uris are not carried over.
        assertEquals(listOf(c.path), preview().getStringArrayExtra("ARG_PATH")!!.toList())
        settle(300)
        // No second preview follows later.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun sharedContentOfAnotherTypeShowsTheError() {
        // text/plain is neither of the two printable types.
        open(Intent(Intent.ACTION_SEND).setType("text/plain").setClass(app, SelectContentActivity::class.java).putExtra(Intent.EXTRA_TEXT, "hello"))
        val map = started(SelectOfficeActivity::class.java)
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, Intent().putExtra("ARG_OFFICE", "fake"))
        settle(100)
        // The type error only shows after an office has been returned from the map.
        assertEquals(app.getString(R.string.label_invalid_content_type), snackbarText())
        // The snackbar's action ends the screen.
        activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun changeOfficeTakesTheReturnedOffice() {
        open()
        activity.findViewById<View>(R.id.officeContainer).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SelectOfficeActivity::class.java.name, request.intent.component!!.className)
        assertEquals(102, request.requestCode)
        // The map is opened with the current office's id, which is "fake" in these tests, and with
        // back navigation allowed.
        assertEquals("fake", request.intent.getStringExtra("ARG_OFFICE"))
        assertTrue(request.intent.getBooleanExtra("ARG_BACK_ALLOWED", false))

        // "Print here" on the office screen stores it as the default before returning it.
        Office().apply { officeId = "o1"; name = "Corner shop"; save() }.saveAsDefault()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("ARG_OFFICE", "o1"))
        // The office is checked on the binding after a pause and resume.
        controller.pause().resume()
        assertEquals("Corner shop", activity.binding.office!!.name)
    }

    @Test
    fun contentTypeMimeRules() {
        // Shared images and other types run through the screen above.
        assertEquals("application/pdf", ContentType.resolveMimeType(Intent(Intent.ACTION_SEND).setType("application/pdf")))
        // A send intent with no type gives null.
        assertNull(ContentType.resolveMimeType(Intent(Intent.ACTION_SEND)))
    }

    @Test
    fun uriToFileRules() {
        // Drive keeps no path: the content is copied into the cache under its bare display name.
        val drive = picked("acc=1;doc=5", "drive.jpg")
        val copy = MediaUriParser(app).parse(Uri.parse("content://${PickedContentProvider.DRIVE}/document/acc%3D1%3Bdoc%3D5"))!!.path!!
        // Drive rows have no path, so the parser copies the content to cacheDir/drive.jpg.
        // Canonical paths make the comparison independent of how the directory path is spelled.
        assertEquals(File(app.cacheDir, "drive.jpg").canonicalPath, File(copy).canonicalPath)
        assertEquals(drive.readText(), File(copy).readText())
        // Primary external storage is resolved from the document id alone.
        assertEquals("${Environment.getExternalStorageDirectory()}/DCIM/x.jpg",
            MediaUriParser(app).parse(Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2Fx.jpg"))!!.path)
        // A file uri must exist; an unknown document or provider without a path gives nothing.
        assertEquals(drive.path, FileUtils.fileFromUri(app, Uri.fromFile(drive))!!.path)
        // A file uri whose file does not exist gives null.
        assertNull(FileUtils.fileFromUri(app, Uri.fromFile(File(app.filesDir, "missing.jpg"))))
        // Id 404 gets an empty cursor, so parsing gives null.
        assertNull(MediaUriParser(app).parse(mediaDocument("404")))
        // No provider is registered for this authority, so parsing gives null.
        assertNull(MediaUriParser(app).parse(Uri.parse("content://com.other.app/shared/1")))
    }
}
