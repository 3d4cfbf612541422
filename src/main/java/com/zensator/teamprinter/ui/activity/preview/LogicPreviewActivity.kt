/*
 * Abstract preview screen that passes each PreviewViewModel stream to a display hook that
 * subclasses implement. onCreateViewModel runs the base setup first, then gets the activity-scoped
 * PreviewViewModel and observes its streams. Each hook is called whenever the matching LiveData
 * emits. An error closes the screen after a toast. An officeNameData value becomes the recipient
 * of a feedback email that carries the files from the launching intent.
 */
package com.zensator.teamprinter.ui.activity.preview

import android.view.View
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import com.zensator.teamprinter.databinding.ActivityPreviewBinding
import com.zensator.teamprinter.ui.activity.YActivity
import com.zensator.teamprinter.ui.adapter.models.OfficeItem
import com.zensator.teamprinter.ui.utils.FeedbackEmail
import com.zensator.teamprinter.viewmodel.PreviewViewModel
import com.cybetro.utils.utils.views.YViewUtils
import java.io.File

abstract class LogicPreviewActivity : YActivity<ActivityPreviewBinding>() {

    lateinit var previewViewmodel: PreviewViewModel
    /**
     * Read-only alias; both names refer to the same view model instance.
     */
    val previewViewModel get() = previewViewmodel

    abstract fun showOfficeItems(offices: List<OfficeItem>)
    abstract fun showOffice(office: Office?)
    abstract fun showPageNumbers(pageNumbers: List<Int>?)
    abstract fun showPreviewData(previewData: PreviewViewModel.PreviewData)
    abstract fun showPrintJob(printJob: PrintJob)
    /**
     * Optional hook: profileData is observed, but subclasses that don't override this ignore it.
     */
    open fun showPrintProfile(profile: PrintProfile) {}

    override fun onCreateViewModel() {
        super.onCreateViewModel()
        previewViewmodel = ViewModelProviders.of(this).get(PreviewViewModel::class.java)

        previewViewmodel.progress.observe(this, Observer { progress ->
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility = if(progress) View.VISIBLE else View.INVISIBLE
            // Views tagged "action_clickable" are disabled while progress is true or while the
            // default office id is "fake". For example, progress false with any other office id
            // enables them.
            YViewUtils.applyToTagged(binding.root, "action_clickable"){
                it.isEnabled = when {
                    progress -> false
                    Office.getDefault()?.officeId == "fake" -> false
                    else -> true
                }
            }
        })

        previewViewmodel.run {
            officeItems.observe(this@LogicPreviewActivity, Observer {
                showOfficeItems(it)
            })
            officeData.observe(this@LogicPreviewActivity, Observer {
                showOffice(it)
            })
            profileData.observe(this@LogicPreviewActivity, Observer {
                showPrintProfile(it)
            })
            previewData.observe(this@LogicPreviewActivity, Observer {
                showPreviewData(it)
            })
            printJobData.observe(this@LogicPreviewActivity, Observer {
                showPrintJob(it)
            })
            selectedPages.observe(this@LogicPreviewActivity, Observer {
                showPageNumbers(it)
            })
            // Every emission shows its message in a toast and then closes the preview.
            error.observe(this@LogicPreviewActivity, Observer {
                Toast.makeText(this@LogicPreviewActivity, it.message, Toast.LENGTH_LONG).show()
                finishAfterTransition()
            })

            // Each emission builds and sends a new email with request code 111, addressed to the
            // emitted value.
            officeNameData.observe(this@LogicPreviewActivity, Observer { email ->
                FeedbackEmail(this@LogicPreviewActivity)
                    .setRequestCode(111)
                    .setAppInfo("1.1.1.207", "com.zensator.teamprinter", "")
                    .setRecipient(email)
                    .setSubject(getString(R.string.label_print_email_subject))
                    .setBody(getString(R.string.label_print_email_text))
                    .apply{
                        // Each non-null path in the intent's ARG_PATH array is attached as a file.
                        this@LogicPreviewActivity.intent.getStringArrayExtra("ARG_PATH").filterNotNull().forEach { path ->
                            addAttachment(File(path))
                        }
                    }.fillDefaults()
                    .send()
            })
        }

    }

}
