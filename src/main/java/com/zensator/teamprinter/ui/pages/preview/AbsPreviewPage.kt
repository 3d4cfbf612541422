/*
 * Base page for a single preview of a print render, where subclasses only fill the render in
 * renderPage and this class handles layout, rendering and selection. The arguments give the file
 * path, page position and total. Once the activity is ready, each profile update from the shared
 * PreviewViewModel calls renderWhenLaidOut, which waits until the container has a size before
 * renderPreview builds the render off the main thread and hands it to this page's own
 * RenderViewModel. That view model then emits the render, whose output path and image size are
 * kept for restoring, and the bitmap, which is faded in. Page selection lives in the shared view
 * model and is mirrored in the checkbox and in the dimming of the container.
 */
package com.zensator.teamprinter.ui.pages.preview

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zensator.teamprinter.R
import com.zensator.teamprinter.databinding.PagePreviewBinding
import com.zensator.teamprinter.rendering.render.PrintRender
import com.zensator.teamprinter.viewmodel.PreviewViewModel
import com.zensator.teamprinter.viewmodel.RenderViewModel
import com.cybetro.utils.BasePage
import com.cybetro.utils.addTo
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.page_preview.*
import timber.log.Timber

abstract class AbsPreviewPage : BasePage<PagePreviewBinding>() {
    override val layoutId = R.layout.page_preview

    /**
     * Zero-based index of this page, used as the key in the shared selection set.
     */
    var position = 0
        private set
    /**
     * Starts from the arguments and is overwritten by every pageCount update.
     */
    var total = 0
    private var renderedPath: String? = null
    lateinit var filepath: String

    abstract fun renderPage(render: PrintRender)

    private var bitmap: Bitmap? = null
    /**
     * Holds the output path plus the image view's layout size, so updateView can restore the
     * bitmap without rendering again.
     */
    class PicData(val path: String, var width: Int = 0, var height: Int = 0)
    private var picData: PicData? = null

    lateinit var previewViewmodel: PreviewViewModel
    lateinit var renderViewmodel: RenderViewModel
    // The running render, dropped with the page's view.
    private val disposables = CompositeDisposable()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Missing arguments give an empty path and zero for position and total.
        filepath = arguments?.getString(ARG_PATH) ?: ""
        position = arguments?.getInt(ARG_POSITION) ?: 0
        total = arguments?.getInt(ARG_TOTAL) ?: 0
    }


    @CallSuper
    override fun onActivityReady() {
        // The preview view model is scoped to the activity, so all pages share its profile, page
        // count and selection, while the render view model belongs to this page.
        previewViewmodel = ViewModelProviders.of(activity!!).get(PreviewViewModel::class.java)
        renderViewmodel = ViewModelProviders.of(this).get(RenderViewModel::class.java)
        renderViewmodel.render.observe(this, Observer {
            renderedPath = it.outputFile.absolutePath
            // Width and height stay 0 unless the emitted render is a PrintRender.
            picData = PicData(renderedPath!!)

            if (it is PrintRender)
                picData?.apply {
                    width = imageview.layoutParams.width
                    height = imageview.layoutParams.height
                }
        })

        renderViewmodel.bitmap.observe(this, Observer {
            showLoading(false)

            bitmap = it
            imageview.visibility = View.VISIBLE

            imageview.setImageBitmap(it)
            // The fade runs on the next frame, from the alpha of 0 that renderPreview set, up to
            // fully opaque over 700 ms.
            imageview.post {
                imageview
                    .animate()
                    .setDuration(700)
                    .alpha(1f)
                    .start()
            }

            // For example, position 0 with a total of 3 shows "1/3".
            pagenumber.text = "${position + 1}/${total}"
        })
        // Any render error is final: the dialog can't be cancelled and its only button finishes
        // the activity.
        renderViewmodel.error.observe(this, Observer {
            AlertDialog.Builder(activity!!)
                    .setTitle(R.string.label_error)
                    .setCancelable(false)
                    .setMessage(R.string.label_error_occured_during_rendering)
                    .setPositiveButton(R.string.label_cta_close, DialogInterface.OnClickListener { dialog, which ->
                        activity?.finish()
                    })
                    .show()
        })

        previewViewmodel.profileData.observe(this, Observer { renderWhenLaidOut() })
        previewViewmodel.selectedPages.observe(this, Observer {
            updateCheckbox(it.contains(position))
        })
        previewViewmodel.pageCount.observe(this, Observer {
            total = it
            // A null profile or office counts as not foreign here, so the checkbox still shows
            // unless there is exactly one page.
            checkbox.visibility = if (total != 1 && previewViewmodel.printProfile?.office?.parseOfficeClass()?.isForeign() != true) View.VISIBLE else View.GONE
            // Unlike the checkbox rule, a null profile or office turns tapping off, because this
            // needs isForeign() to be exactly false.
            imageview.setOnClickListener(if (total > 1 && previewViewmodel.printProfile?.office?.parseOfficeClass()?.isForeign() == false) View.OnClickListener { checkbox.performClick() } else null)
        })
    }

    override fun updateView() {
        super.updateView()

        // Clears the old image, then restores the saved layout size and asks for the bitmap at the
        // saved path, which arrives through the bitmap observer.
        imageview.setImageBitmap(null)
        imageview.setOnClickListener(
                if (total <= 1
                   || (previewViewmodel.printProfile?.office?.parseOfficeClass()?.isForeign() != false)) null
                else View.OnClickListener { checkbox.performClick() }
        )
        picData.takeIf { it != null }?.apply {
            val layoutParams = FrameLayout.LayoutParams(width, height)
            imageview.layoutParams = layoutParams
            renderViewmodel.restoreBitmap(path)
        }

        // check restored state
        val isSelected = previewViewmodel.selectedPages.value?.contains(position) == true ?: false
        updateCheckbox(isSelected)

        // A missing page count counts as 0 here, so the checkbox stays visible until the count
        // arrives.
        checkbox.visibility = if ((previewViewmodel.pageCount.value ?: 0) == 1 || previewViewmodel.printProfile?.office?.parseOfficeClass()?.isForeign() == true)
                    View.GONE
                else View.VISIBLE
    }

    private fun updateCheckbox(newValue: Boolean) {
        checkbox.apply {
            // The listener is detached while the state is set, so this programmatic change doesn't
            // reach setPageSelected and write back to the view model.
            setOnCheckedChangeListener(null)
            isChecked = newValue

            // The page dims to half alpha only when it is unchecked and the selection isn't empty,
            // and a null set counts as size 1, so it dims too.
            previewcontainer.alpha = if (isChecked || (previewViewmodel.selectedPages.value?.size ?: 1) == 0) 1f else 0.5f

            jumpDrawablesToCurrentState() // skip the check animation
            setOnCheckedChangeListener { _, isChecked -> setPageSelected(isChecked) }
        }
    }

    private fun setPageSelected(isSelected: Boolean) {
        previewViewmodel.selectPage(position, isSelected)

        // Applies the same dimming rule as updateCheckbox right away.
        previewcontainer.alpha = if (isSelected || (previewViewmodel.selectedPages.value?.size ?: 1) == 0) 1f else 0.5f
    }


    private fun showLoading(show: Boolean) {
        progressbar.visibility = if (show) View.VISIBLE else View.GONE
        previewcontainer.visibility = if (show) View.GONE else View.VISIBLE
    }

    open fun renderPreview() {
        showLoading(true)

        imageview.alpha = 0f
        imageview.setImageBitmap(null)
        // The orientation is read from the prototype before the render is created and is then used
        // for layout.
        val localOrientation = previewViewmodel.renderPrototype.renderSettings.orientation
        val render = previewViewmodel.createRender()

        // renderPage runs on the computation scheduler, while layout and processing run on the
        // main thread because they touch previewcontainer; any error is logged, shown as a toast
        // and finishes the activity.
        Flowable.just(render)
                .doOnNext { renderPage(render) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    render.layoutPage(previewcontainer, localOrientation, render.renderSettings.image)
                    renderViewmodel.processRender(render)
                }, {
                    Timber.e(it)
                    Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
                    activity?.finish()
                }).addTo(disposables)
    }

    override fun onDestroyView() {
        // Drops a pending render so its main-thread callback doesn't run against a view that is
        // gone.
        disposables.clear()
        super.onDestroyView()
    }

    private fun renderWhenLaidOut() {
        if (previewcontainer != null) {
            // Rendering needs the measured container size, so until both sides are positive a
            // global layout listener waits and removes itself before rendering, so it fires only
            // once.
            if (previewcontainer.width > 0
                    && previewcontainer.height > 0) renderPreview()
            else
                previewcontainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        previewcontainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        renderPreview()
                    }
                })
        }
    }

    companion object {
        /**
         * Argument keys shared with subclasses that build this page's arguments.
         */
        const val ARG_POSITION = "ARG_POSITION"
        const val ARG_TOTAL = "ARG_TOTAL"
        const val ARG_PATH = "ARG_PATH"

    }
}
