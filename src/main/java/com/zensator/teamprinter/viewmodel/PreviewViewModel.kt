/*
 * Holds the preview screen's state as LiveData and calls the repositories that load offices and
 * previews and create print jobs. setPrintProfile builds the render prototype from the chosen
 * profile's paper info. Both createRender and submitPrint's job callback read that prototype, so
 * setPrintProfile must run before either of them. The page selection in selectedPages changes one
 * page at a time through selectPage. A debounced subscription can also rebuild it as a whole
 * inclusive range. submitPrint turns that selection into a one-based page list for documents, or
 * into a subset of the files for images.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.cybetro.utils.addTo
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.rendering.PrintRenderUtils
import com.zensator.teamprinter.rendering.RenderSettings
import com.zensator.teamprinter.rendering.render.PrintRender
import com.zensator.teamprinter.repository.OfficeRepository
import com.zensator.teamprinter.repository.PreviewRepository
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.ui.adapter.models.OfficeItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class PreviewViewModel : AbsViewModel() {

    private val officeRepository = OfficeRepository(disposables)
    private val printJobRepository = PrintJobRepository(disposables)
    private val previewRepository = PreviewRepository(disposables)

    @Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")
    val officeData = MutableLiveData<Office>()

    @Suppress("MemberVisibilityCanBePrivate", "MemberVisibilityCanBePrivate")
    val officeItems = MutableLiveData<List<OfficeItem>>()

    val profileData = MutableLiveData<PrintProfile>()

    val printJobData = MutableLiveData<PrintJob>()

    val previewData = MutableLiveData<PreviewData>()

    val selectedPages = MutableLiveData<MutableList<Int>>()

    val pageRange = MutableLiveData<MutableList<Int>>()

    val pageCount = MutableLiveData<Int>()

    val officeNameData = MutableLiveData<String>()

    lateinit var renderPrototype: PrintRender

    var currentProfile: PrintProfile? = null
        private set
    val printProfile get() = currentProfile

    // Receives (index, value) edits of the page range; debounced before the selection is rebuilt
    private val rangeSubject = PublishSubject.create<Pair<Int, Int>>()

    /**
     * Starts with an empty selection and the range [0, 0]. Debounce keeps only the last edit
     * within 500 ms. That edit writes its value at index first of the range, and the selection
     * then becomes every page from range[0] to range[1] inclusive. For example, range [0, 0]
     * followed by the edit (1, 3) gives the selection [0, 1, 2, 3]. If range[0] is greater than
     * range[1], the selection becomes empty.
     */
    init {
        selectedPages.setValue(ArrayList())
        pageRange.setValue(mutableListOf(0, 0))
        rangeSubject.hide()
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val range = pageRange.value ?: mutableListOf(0, 0)
                range[it.first] = it.second
                selectedPages.postValue((range[0]..range[1]).toMutableList())
                pageRange.postValue(range)
            }.addTo(disposables)
    }

    /**
     * Reads the old prototype's settings before recycling it, so copyFrom can carry them into the
     * new render. On the first call settings stays null, and null is what copyFrom receives.
     * Returns this so calls can be chained.
     */
    fun setPrintProfile(profile: PrintProfile?): PreviewViewModel {
        currentProfile = profile
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        var settings: RenderSettings? = null
        if (::renderPrototype.isInitialized ) {
            settings = renderPrototype.renderSettings
            renderPrototype.recycle()
        }
        // Throws if the profile or its paper info is null. Greyscale is on only while the profile
        // is not in its selected state.
        profile!!.paperInfo()!!.let{
            renderPrototype = PrintRenderUtils
                .createRender(it)
                .setGreyscale(!profile.selectedState()) as PrintRender
        }
        renderPrototype.renderSettings.copyFrom(settings)
        profileData.postValue(profile)
        return this
    }

    fun republishProfile() {
        profileData.postValue(currentProfile)
    }

    fun loadOffice(uid: String?) {
        if (uid != null) {
            // Set, not posted: the stored office's callback clears it before a posted value lands.
            progress.value = true
            officeRepository.loadOfficeByUid(uid) { office, e ->
                handleError(e) {
                    officeData.postValue(office)
                    // first() throws if the office has no profiles. Otherwise the first profile
                    // becomes the one marked selected in the item list.
                    val profile = office?.profiles?.first()
                    updateOfficeItems(office, profile)
                }
            }
        }
    }

    /**
     * Builds one item per profile, using PrintProfile equality to flag the selected one. Nothing
     * is posted for a null office, and a null profile list throws.
     */
    fun updateOfficeItems(office: Office?, profile: PrintProfile?) {
        if (office != null) {
            val items = ArrayList<OfficeItem>()
            for (p in office.profiles!!) {
                items.add(
                    OfficeItem()
                        .withProfile(p)
                        .withSelected(profile == p)
                )

            }
            officeItems.postValue(items)
        }
    }

    fun submitPrint(
        title: String,
        files: List<String>,
        profile: PrintProfile?,
        contentType: String,
        copies: Int
    ) {
        // A profile whose office class is foreign creates no job. Only the office's country is
        // posted, and an email-mode event is logged.
        if (profile != null && profile.officeInfo()?.parseOfficeClass()?.isForeign() == true) {
            officeNameData.postValue(profile.officeInfo()!!.country)
            Answers.getInstance().logCustom(
                CustomEvent("print")
                    .putCustomAttribute("type", if (contentType != "image/*") "documents" else "photos")
                    .putCustomAttribute("mode", "email")
            )
        } else {
            val pages: MutableList<Int> = ArrayList()
            val allFiles: MutableList<String> = ArrayList()
            var pageCount = 0

            if (contentType != "image/*") {
                // selectedPages holds zero-based indices, which are sent sorted as one-based
                // numbers. For example, the selection [2, 0] gives "1,3" with a pageCount of 2.
                // With no selection every page up to pageCount is listed, or only page 1 if
                // pageCount was never set.
                if (selectedPages.value!!.size > 0 ) {
                    for (i in selectedPages.value!!.sorted()) {
                        pages.add(i + 1)
                        ++pageCount
                    }
                } else {
                    val count = this.pageCount.value
                    var i = 0
                    while (i < (count ?: 1)) {
                        pages.add(i + 1)
                        i++
                    }
                    pageCount = count ?: 1
                }
                allFiles.addAll(files)
            } else {
                // For images each file index counts as a page. A file is kept when the selection
                // is empty or contains its index, and the count tracks the kept files. The pages
                // list stays empty, so no page numbers are joined.
                pageCount = 0
                var i = 0
                val l = files.size - 1
                while (i <= l) {
                    if (selectedPages.value?.size == 0 ||
                        selectedPages.value!!.contains(i)) {
                        allFiles.add(files[i])
                        ++pageCount
                    }
                    i++
                }
            }

            val pagesString = pages.joinToString(",")
            progress.postValue(true)
            printJobRepository.create(
                title,
                allFiles,
                profile,
                contentType,
                copies,
                pagesString,
                pageCount
            ) { job, e ->
                handleError(e) {
                    // Attaches the current prototype's render settings to the job, so
                    // renderPrototype must already be initialised when this callback runs.
                    printJobData.postValue(job?.withRenderSettings(renderPrototype.renderSettings))
                }
            }
            Answers.getInstance().logCustom(
                CustomEvent("print")
                    .putCustomAttribute("type", if (contentType != "image/*") "documents" else "photos")
                    .putCustomAttribute("mode", "direct")
            )
        }
    }

    /**
     * Posts the reported type together with the same file list, and 0 pages if none were reported.
     * type!! throws if the repository returns no type and no error.
     */
    fun loadPreview(contentType: String?, files: List<String>) {
        progress.postValue(true)
        previewRepository.loadPreview(contentType, files) { type, pages, e ->
            handleError(e) {
                previewData.postValue(PreviewData(type!!, files, pages ?: 0))
            }
        }
    }

    /**
     * Changes the current list in place and posts it again. Duplicates are not checked, so
     * selecting a page twice adds it twice, and one deselect removes only the first occurrence.
     */
    fun selectPage(page: Int, selected: Boolean) {
        val newSelection = selectedPages.value ?: mutableListOf()
        if (selected) {
            newSelection.add(page)
        } else {
            val index = newSelection.indexOf(page)
            if (index >= 0) {
                newSelection.removeAt(index)
            }
        }
        selectedPages.postValue(newSelection)
    }

    /**
     * Every call makes a new preview render from the prototype, so setPrintProfile must have run
     * first.
     */
    fun createRender(): PrintRender {
        return PrintRenderUtils.createPreviewRender(renderPrototype) as PrintRender
    }

    /**
     * Preview result: the content type the repository reported, the source paths and the page
     * count.
     */
    data class PreviewData (
        val contentType: String,
        val paths: List<String>,
        var pages: Int)
}
