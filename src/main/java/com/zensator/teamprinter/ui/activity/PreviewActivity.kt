/*
 * Shows a preview of the files to print and lets the user pick an office profile, print size,
 * orientation and number of copies before sending the job. `open` packs the paths, office id and
 * content type into the intent. `onCreate` reads them back and hands the office to `showOffice`,
 * which sets the profile and builds the pager and listeners. Later changes arrive through the
 * `show*` overrides and user clicks, which call the view model to republish the profile and
 * recompute the total price. `pagerAdapter` is `lateinit` and set in `setupPager`, so anything
 * that reads the page count must run after `showOffice`.
 */
package com.zensator.teamprinter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.data.utils.DbUtils
import com.zensator.teamprinter.rendering.RenderSettings
import com.zensator.teamprinter.ui.activity.preview.LogicPreviewActivity
import com.zensator.teamprinter.ui.activity.preview.PagerAdapter
import com.zensator.teamprinter.ui.adapter.PrintOptionsAdapter
import com.zensator.teamprinter.ui.adapter.PrintOrientationAdapter
import com.zensator.teamprinter.ui.adapter.PrintSizesAdapter
import com.zensator.teamprinter.ui.adapter.ProfilesAdapter
import com.zensator.teamprinter.ui.adapter.models.OfficeItem
import com.zensator.teamprinter.ui.helpers.JobUiHelper
import com.zensator.teamprinter.ui.helpers.OfficeHelper
import com.zensator.teamprinter.ui.utils.LinearLayoutPagerManager
import com.zensator.teamprinter.viewmodel.PreviewViewModel
import kotlinx.android.synthetic.main.activity_preview.*
import java.io.File

class PreviewActivity : LogicPreviewActivity() {

    override val layoutId = R.layout.activity_preview
    lateinit var contentType: String
    lateinit var pagerAdapter: PagerAdapter

    val profilesAdapter = ProfilesAdapter()
    val printOptionsAdapter = PrintOptionsAdapter().restoreOptions()
    val printSizesAdapter = PrintSizesAdapter()
    val orientationAdapter = PrintOrientationAdapter()
    /**
     * Refilled on each `showPreviewData` call, and then used both for the job title and for the
     * paths sent with the print.
     */
    val selectedPaths = mutableListOf<String>()
    /**
     * Changed only through `setCopiesCount`, so the buttons, the options list and the total price
     * stay in step with it.
     */
    var copies = 1

    companion object {

        /**
         * Returns without starting anything when there is no office or it has no profiles, so the
         * preview never opens without something to price against.
         */
        fun open(caller: Activity, paths: List<String>, office: Office?, contentType: String) {
            if (office == null || office.profiles.isNullOrEmpty())
                return
            val dispatcher = ActivityDispatcher(caller)
                    .setTarget(PreviewActivity::class.java)
                    .buildIntent {
                        it.putExtra("ARG_PATH", paths.toTypedArray())
                                .putExtra("ARG_UID", office.officeId)
                                .putExtra("ARG_CONTENT_TYPE", contentType)
                    }
            dispatcher.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` makes a missing content type crash at start, because every later branch depends
        // on it.
        contentType = intent.getStringExtra("ARG_CONTENT_TYPE")!!

        toolbar.setTitle(R.string.label_title_preview)
        // A close icon when the activity was not started for a result, and a back arrow when it
        // was.
        toolbar.setNavigationIcon(if (callingActivity == null)
            R.drawable.ic_action_close_black else R.drawable.ic_toolbar_arrow_back)
        toolbar.setNavigationOnClickListener { finishAfterTransition() }
        printBtn.setOnClickListener {
            val profile = previewViewModel.printProfile
            // A placeholder office cannot print, so the user has to pick a real one first
            if (profile?.office?.officeId == "fake") {
                SelectOfficeActivity.open(this, previewViewModel.printProfile?.office, true)
            } else {
                // More than one image gives the pictures label, exactly one path gives that file's
                // name, and anything else (several non-image paths or none) gives the generic
                // label.
                val title = when {
                    selectedPaths.size > 1 && contentType == "image/*" ->
                        getString(R.string.label_jobname_pictures)
                    else ->
                        if (selectedPaths.size == 1)
                            File(selectedPaths.first()).name
                        else
                            getString(R.string.label_jobname_abstract)
                }
                previewViewModel.submitPrint(title, selectedPaths, previewViewModel.printProfile, contentType, copies)
            }
        }
        copiesDownView.setOnClickListener {
            setCopiesCount(copies - 1)
        }
        copiesUpView.setOnClickListener {
            setCopiesCount(copies + 1)
        }
        viewpager.offscreenPageLimit = 1

        // An unknown id falls back to a new `Office()` instead of null, so `showOffice` does not
        // take its finish branch from here.
        val office = DbUtils.findOffice(intent.getStringExtra("ARG_UID")) ?: Office()
        // Must run before `setCopiesCount`, because it calls `setupPager`, which initialises
        // `pagerAdapter`; `updateTotalPrice` reads that adapter.
        showOffice(office)

        val pagerSnapHelper = PagerSnapHelper()
        // Makes the horizontal options list settle on whole items when scrolled.
        pagerSnapHelper.attachToRecyclerView(optionsListview)

        setCopiesCount(1)

        Answers.getInstance().logCustom(CustomEvent("preview").putCustomAttribute("type",
                if (contentType == "image/*") "photos" else "documents"))
    }

    fun setupPager() {
        pagerAdapter = PagerAdapter(supportFragmentManager)
        viewpager.adapter = pagerAdapter

        // Choosing a profile updates the list, the price label and the view model in one step;
        // `republishProfile` then lets observers re-render with it.
        profilesAdapter.setOnProfileClick {
            profilesAdapter.selectProfile(it)
            printProfileView.text = OfficeHelper.buildPriceLabel(it)
            bottomsheetHelper?.collapse()
            previewViewModel.setPrintProfile(it)
            previewViewModel.republishProfile()
        }
        orientationAdapter.setOnOrientationClick {
            applyOrientation(it)
        }
        // The size goes to both the options list and the render prototype, so the label shown and
        // the rendered pages agree.
        printSizesAdapter.setOnPrintSizeClick {
            printOptionsAdapter.setPrintSize(it)
            previewViewModel.renderPrototype.setFormat(it)
            previewViewModel.republishProfile()
            bottomsheetHelper?.collapse()
        }

        optionsListview.adapter = printOptionsAdapter
                .setOnOrientationClick {
                    showOrientationSheet(it)
                }
                .setOnPrintSizeClick {
                    showPrintSizes(it)
                }
                .setOnCopiesClick {
                    copiesSheet.createBottomsheet(coordinator).expand()
                }

        orientationListview.layoutManager = LinearLayoutManager(this)
        profilesListview.layoutManager = LinearLayoutManager(this)
        optionsListview.layoutManager = LinearLayoutPagerManager(this, 3)
        // The paths extra is force-unwrapped; a caller that skips `open` and omits it will crash
        // here.
        previewViewModel.loadPreview(intent.getStringExtra("ARG_CONTENT_TYPE"), intent.getStringArrayExtra("ARG_PATH")!!.toList())
    }

    fun setupClickListeners() {
        listOf(bottomsheetProfilesToolbar, copiesToolbar,
                bottomsheetOrientationToolbar).forEach {
            it.setNavigationOnClickListener { bottomsheetHelper?.collapse() }
        }

        officeContainer.setOnClickListener {
            SelectOfficeActivity.open(this, previewViewModel.printProfile?.office, true)
        }
        profileContainer.setOnClickListener {
            showProfilesSheet()
        }
    }

    fun updateOfficeBinding() {
        printProfileView.text = OfficeHelper.buildPriceLabel(previewViewModel.printProfile!!)
        binding.office = previewViewModel.printProfile?.office
    }

    fun refreshPagerAdapter() {
        // A single page is drawn at full width; adding or removing pages flips this on the next
        // refresh.
        pagerAdapter.fullWidth = pagerAdapter.count == 1
        viewpager.requestLayout()
        viewpager.invalidate()
        pagerAdapter.notifyDataSetChanged()
    }

    fun setCopiesCount(value: Int) {
        copies = value
        // Down is disabled at 1 and up at 100, and each click moves by one, so the buttons keep
        // the count within 1..100.
        copiesDownView.isEnabled = copies > 1
        copiesUpView.isEnabled = copies < 100
        copiesView.text = copies.toString()
        printOptionsAdapter.setCopies(value)
        updateTotalPrice()
    }

    fun showOrientationSheet(orientation: RenderSettings.Orientation) {
        // Marks the current orientation before the sheet opens, so the sheet shows it as selected.
        orientationListview.adapter = orientationAdapter.selectOrientation(orientation)
        orientationSheet.createBottomsheet(coordinator).expand()
    }

    fun applyOrientation(orientation: RenderSettings.Orientation) {
        bottomsheetHelper?.collapse()
        printOptionsAdapter.setOrientation(orientation)
        previewViewModel.renderPrototype.setOrientation(orientation)
        previewViewModel.republishProfile()
        // The pager is refreshed so pages are redrawn with the new orientation.
        refreshPagerAdapter()
    }

    fun showProfilesSheet() {
        // This sheet and the print-size sheet share `profilesListview` and `profilesSheet`, so
        // each swaps in its own adapter and title before expanding.
        profilesListview.adapter = profilesAdapter
        bottomsheetProfilesToolbar.setTitle(R.string.label_printing_profiles)
        profilesSheet.createBottomsheet(coordinator).expand()
    }

    fun showPrintSizes(selectedSize: String) {
        bottomsheetProfilesToolbar.setTitle(R.string.label_print_size)
        profilesListview.adapter = printSizesAdapter.selectSize(selectedSize)
        profilesSheet.createBottomsheet(coordinator).expand()
    }

    fun updateTotalPrice() {
        val price = previewViewModel.printProfile?.price() ?: 0f
        // With several pages, an empty selection counts all pages, a null selection counts 0, and
        // otherwise the number selected is used; a single page always counts as 1. Example: price
        // 0.5, 6 pages, 2 selected, 3 copies gives 0.5 × 2 × 3 = 3.0.
        val pages = if (pagerAdapter.count > 1) {
            previewViewModel.selectedPages.value?.let {
                if (it.isEmpty()) pagerAdapter.count else it.size
            } ?: 0
        } else {
            1
        }
        // A missing profile or a price of zero or less clears the label instead of showing a zero
        // total.
        if (price > 0) {
            printTotalPrice.text = String.format(resources.getString(R.string.label_total_cost), JobUiHelper.formatPrice(price * pages * copies, previewViewModel.printProfile!!.office?.city))
        } else {
            printTotalPrice.text = ""
        }
    }

    override fun showOfficeItems(items: List<OfficeItem>) {
        profilesAdapter.clearItems().insert(items)
    }

    override fun showOffice(office: Office?) {
        // Any caller passing null gets a toast and the activity closes.
        if (office == null) {
            Toast.makeText(this, R.string.label_spot_not_found, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // The office's default profile is set first, because `updateOfficeBinding` force-unwraps
        // `printProfile`.
        previewViewModel.setPrintProfile(office.defaultProfile)
        updateOfficeBinding()
        setupPager()
        setupClickListeners()
        previewViewModel.updateOfficeItems(office, previewViewModel.printProfile)
    }

    override fun showPreviewData(previewData: PreviewViewModel.PreviewData) {
        selectedPaths.clear()
        // Images add an orientation option and one page per path; a PDF uses only its first path
        // and adds `pages` pages; any other type adds no pages.
        when (previewData.contentType) {
            "image/*" -> {
                printOptionsAdapter.addOrientationOption("ORIENTATION")
                previewData.paths.forEach {
                    selectedPaths.add(it)
                    pagerAdapter.addImagePage(it, previewData.paths.size)
                }
            }
            "application/pdf" -> {
                val pageCount = previewData.pages
                val path = previewData.paths.first()
                selectedPaths.add(path)
                pagerAdapter.addPdfPages(path, pageCount)
            }
        }

        printOptionsAdapter.saveOptions()
        refreshPagerAdapter()
        // Sends the final page count back to the view model after the pages are added.
        previewViewModel.pageCount.postValue(pagerAdapter.count)
        updateTotalPrice()
    }

    override fun showPrintProfile(profile: PrintProfile) {
        updateTotalPrice()
    }

    override fun showPrintJob(job: PrintJob) {
        // `touch()` is cast back to `PrintJob` before being handed to the purchase screen.
        PurchaseActivity.open(this, job.touch() as PrintJob, false)
    }

    override fun showPageNumbers(pages: List<Int>?) {
        updateTotalPrice()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        when (requestCode) {
            // On success, reloads the office whose id comes back in `ARG_OFFICE`; a cancelled
            // result leaves the current office as it is.
            102 -> {
                if (isResultOk)
                    previewViewModel.loadOffice(data?.getStringExtra("ARG_OFFICE"))
            }
            // Closes the preview whatever the result code is.
            111 -> finishAfterTransition()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

}
