/*
 * Lets the user choose what to print for an office. A two-column grid of content types leads to a
 * gallery pick or a PDF document pick, and content shared into the app by a send intent takes the
 * same route. Both paths end in TakePictureViewModel.onResult, whose image info observer opens
 * PreviewActivity with the file paths, the office and the MIME type. The office comes from the
 * ARG_OFFICE extra, an office pick or Office.getDefaultOffice(), and the activity finishes when
 * none of these gives one. A view flipper shows child 1 while a result loads and child 0
 * otherwise, and the office row is hidden on child 1.
 */
package com.zensator.teamprinter.ui.activity

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.data.utils.FakeOffice
import com.zensator.teamprinter.databinding.ActivitySelectContentBinding
import com.zensator.teamprinter.rendering.ContentType
import com.zensator.teamprinter.ui.adapter.ContentTypeAdapter
import com.zensator.teamprinter.ui.utils.MainDrawer
import com.zensator.teamprinter.ui.utils.PermissionHelper
import com.zensator.teamprinter.viewmodel.ContentTypeViewModel
import com.cybetro.pics.PictureConfig
import com.cybetro.pics.Result
import com.cybetro.pics.viewmodel.TakePictureViewModel

class SelectContentActivity : YActivity<ActivitySelectContentBinding>() {
	override val layoutId: Int = R.layout.activity_select_content
	/**
	 * Both view models are assigned only in afterCreate, which also wires all of their observers.
	 */
	private lateinit var viewmodel: ContentTypeViewModel
	private lateinit var takepictureViewModel: TakePictureViewModel

	private lateinit var permissionStorage: PermissionHelper

	private val contentTypeAdapter = ContentTypeAdapter()
	/**
	 * setOffice falls back to the default office and finishes the activity when that is null too.
	 */
	private var office: Office? = null
	/**
	 * Holds the MIME type of the last tapped content type, so the call repeated after request 108
	 * opens the same picker.
	 */
	private var type: String? = null
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// returning from the storage permission request
		if (requestCode == 108)
			openContentType(true)

		// Every later branch needs RESULT_OK, so a cancelled office or file pick changes nothing.
		if (resultCode != Activity.RESULT_OK) return

		// 102: an office was picked in SelectOfficeActivity
		if (requestCode == 102) {
			val currentOffice = data?.getStringExtra("ARG_OFFICE").let { DbUtils.findOffice(it) }
			// When the lookup gives null the previous office is passed, and setOffice then falls
			// back to the default office.
			setOffice(currentOffice ?: office)
		} else {
			// Any other code is taken as a picker result: child 1 shows while TakePictureViewModel
			// resolves it, and the observers flip back.
			switchViewFlipper(true)
			takepictureViewModel.onResult(requestCode, data)
		}

		// After an office pick, a launching share intent is run through handleSendData; other
		// results (gallery or document picks) keep their own content.
		if (requestCode == 102 && (intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_SEND_MULTIPLE))
			handleSendData(intent)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		createDrawer(MainDrawer.ID_SELECT_CONTENT)

		FakeOffice().populateOffice()
		permissionStorage = PermissionHelper(this, WRITE_EXTERNAL_STORAGE)
				.setMessages(R.string.label_storage_permission_denied, R.string.label_storage_permission_rationale)

		val isSendIntent = intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_SEND_MULTIPLE

		// The field is still null here, so without a matching ARG_OFFICE extra the office stays
		// null.
		office = intent?.getStringExtra("ARG_OFFICE").let { DbUtils.findOffice(it) } ?: office
		// Shared content with no known office sends the user to pick one first; the send data is
		// handled once that pick returns as request 102.
		if (isSendIntent && office == null)
			SelectOfficeActivity.open(this, office, true)
		else
			setOffice(office)
		// With a known office, shared content is handled at once; otherwise onActivityResult
		// handles it after request 102.
		if (isSendIntent && office != null) handleSendData(intent)

		findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.label_drawer_what_to_print)

		// A tap records the MIME type and asks for storage permission before any picker opens.
		contentTypeAdapter.onItemClick = {
			type = it.type
			openContentType(false)
		}

		findViewById<LinearLayout>(R.id.officeContainer).setOnClickListener {
			// The office picker's answer comes back to onActivityResult as request 102.
			SelectOfficeActivity.open(this, binding.office, true)
		}
		findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(this, 2)
		findViewById<RecyclerView>(R.id.recyclerview).adapter = contentTypeAdapter

		viewmodel.loadContentTypes()
		Answers.getInstance().logCustom(CustomEvent("what_to_print"))
	}

	/**
	 * Send intents that reach a running instance are handled with the current office, and other
	 * actions are ignored.
	 */
	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		if (intent?.action == Intent.ACTION_SEND || intent?.action == Intent.ACTION_SEND_MULTIPLE)
			handleSendData(intent)
	}

	override fun onResume() {
		super.onResume()
		// Each resume replaces the shown office with the default office whenever the two differ,
		// including an office from an extra or a pick.
		val defaultOffice = Office.getDefaultOffice()
		if (office != defaultOffice)
			setOffice(defaultOffice)
	}

	override fun afterCreate() {
		super.afterCreate()

		viewmodel = ViewModelProviders.of(this).get(ContentTypeViewModel::class.java)
		takepictureViewModel = ViewModelProviders.of(this).get(TakePictureViewModel::class.java).initRepository(this)

		// Both content type load errors and empty picker results land here and return to child 0.
		viewmodel.error.observe(this, Observer {
			showError(it.message)
			switchViewFlipper(false)
		})

		viewmodel.progress.observe(this, Observer {
			findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = if (it) View.VISIBLE else View.INVISIBLE
		})
		viewmodel.contentTypes.observe(this, Observer {
			// Each emission replaces the whole grid instead of appending to it.
			contentTypeAdapter.clearItems().insert(it)
		})

		takepictureViewModel.errorLiveData.observe(this, Observer { error ->
			switchViewFlipper(false)
			handleError(error)
		})

		takepictureViewModel.imageInfoLiveData.observe(this, Observer { imageInfo ->
			if (imageInfo.result?.isEmpty() == true)
				// An empty result goes through error, whose observer also flips back to child 0.
				viewmodel.error.value = Throwable("File not found")
			else
				this@SelectContentActivity.openPreview(imageInfo.result
						?: throw NullPointerException(), imageInfo.data?.get("type") ?: "image/*")
		})
	}

	private fun openContentType(afterPermission: Boolean) {
		// The picker starts only after the storage permission is granted, and afterPermission is
		// passed to PermissionHelper unchanged.
		storagePermission(afterPermission) {
			when (type) {
				"image/*" -> takepictureViewModel.pickGallery(this, true, hashMapOf("type" to "image/*"))
				"application/pdf" -> takepictureViewModel.openDocument(this, "application/pdf", hashMapOf("type" to "application/pdf"))
			}

			Answers.getInstance().logCustom(CustomEvent("choose_content").putCustomAttribute("type", if (type == "image/*") "photos" else "documents"))
		}
	}

	private fun switchViewFlipper(goNext: Boolean) {
		findViewById<ViewFlipper>(R.id.viewflipper).displayedChild = if (goNext) 1 else 0
		findViewById<LinearLayout>(R.id.officeContainer).visibility = if (goNext) View.GONE else View.VISIBLE
	}

	fun handleSendData(intent: Intent) {
		// Content that is neither an image nor a PDF shows an error whose callback finishes the
		// activity.
		if (!ContentType.isImage(intent) && !ContentType.isPdf(intent)) {
			showError(getString(R.string.label_invalid_content_type)) { finish() }
			return
		}

		val type = ContentType.resolveMimeType(intent) ?: throw NullPointerException()
		// The extras must be set before onResult so that the image info carries the type. They use
		// the same map shape that openContentType passes to the picker.
		takepictureViewModel.extras = hashMapOf("type" to type)
		// Passing the gallery request code makes the shared intent be processed like a gallery
		// pick result.
		takepictureViewModel.onResult(PictureConfig.getInstance().galleryRequestCode, intent)
	}

	private fun storagePermission(afterPermission: Boolean, function: () -> Unit) {
		permissionStorage.requestPermission(afterPermission) {
			function()
		}
	}

	private fun openPreview(imageList: List<Result>, type: String) {
		// Results without a path are dropped. For example, three results with one null path open
		// the preview with two paths.
		PreviewActivity.open(this, imageList.filter { it.path != null }.map { it.path ?: throw NullPointerException() }, office, type)
		// Child 0 returns one second after the preview starts, posted on the flipper's own
		// handler.
		findViewById<ViewFlipper>(R.id.viewflipper).postDelayed({ switchViewFlipper(false) }, 1000)
	}

	fun setOffice(office: Office?) {
		this.office = office ?: Office.getDefaultOffice()
		if (this.office == null) {
			Toast.makeText(this, R.string.label_spot_not_found, Toast.LENGTH_LONG).show()
			finish()
			return
		}

		// binding.office is also what the office row passes to the picker.
		binding.office = this.office
	}


	companion object {
		/**
		 * The office travels as its officeId in ARG_OFFICE and is looked up again in onCreate. A
		 * null office sends no id, which leaves the choice to setOffice's default.
		 */
		fun open(caller: Any, office: Office? = null) {
			ActivityDispatcher(caller).setTarget(SelectContentActivity::class.java)
					.buildIntent { intent -> intent.putExtra("ARG_OFFICE", office?.officeId) }
					.start()
		}
	}
}
