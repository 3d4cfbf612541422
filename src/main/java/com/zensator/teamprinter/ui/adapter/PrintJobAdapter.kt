/*
 * Lists print jobs and shows a separate empty-state layout when there are none. Each Holder fills
 * its row from the job: an icon picked from the file name, a coloured status, the folder, a
 * formatted date, a price line only when the job has a cost, and the office name. Tapping the row
 * opens the job screen.
 */
package com.zensator.teamprinter.ui.adapter

import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.zensator.teamprinter.App
import com.zensator.teamprinter.R
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.databinding.ItemPrintJobBinding
import com.zensator.teamprinter.ui.activity.PrintJobActivity
import com.zensator.teamprinter.ui.helpers.JobUiHelper
import com.zensator.teamprinter.ui.utils.SpanHelper
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.adapters.CoreBindHolder

class PrintJobAdapter : CoreBindAdapter<PrintJob>() {
    /**
     * Together with emptyEnabled, this lets the base adapter show the no-jobs layout for an empty
     * list.
     */
    override val emptyLayoutId = R.layout.item_no_jobs
    override var emptyEnabled = true

    override fun createHolder(binding: ViewDataBinding, viewType: Int) = Holder(binding as ItemPrintJobBinding)

    override fun onHolderBound(binding: ViewDataBinding, position: Int) {
    }

    override fun getItemLayoutId(viewType: Int) = R.layout.item_print_job

    class Holder(b: ItemPrintJobBinding) : CoreBindHolder<PrintJob, ItemPrintJobBinding>(b) {
        override fun bindData(item: PrintJob) = binding.run {
            val ctx = root.context
            // statusColor is used as a color resource id here.
            val statusTextColor = ContextCompat.getColor(ctx, item.statusColor)
            // JobUiHelper formats this job's date and price for display.
            val helper = ctx.let { JobUiHelper(it, item) }

            // The icon depends on a case-sensitive suffix check. "report.pdf" gets the documents
            // icon, while "photo.jpg" and "REPORT.PDF" both get the photos icon.
            iconView.setImageResource(if (item.readName().endsWith("pdf")) R.drawable.ic_content_documents else R.drawable.ic_content_photos)
            statusView.setTextColor(statusTextColor)
            statusView.text = item.readStatusText()
            accessView.text = item.readFolder()
            dateView.text = helper.formatDate()

            // A cost of zero or less clears the price text, so a reused row never keeps an earlier
            // job's price.
            if (item.readCost() > 0) {
                val span = SpanHelper()
                // An unpaid job reads as the unpaid label, " | " and then the price, while a paid
                // job shows only the price. The whole text then takes the paid or unpaid cost
                // colour.
                if (!item.isPaid) span.appendText("${App.instance.getString(R.string.label_unpaid)} | ")
                span.appendText(helper.formatPrice())
                val statusColor = ContextCompat.getColor(ctx, if (item.isPaid) R.color.job_status_cost_paid else R.color.job_status_cost_unpaid)
                span.applySpans(ForegroundColorSpan(statusColor))
                priceView.text = span.text
            } else priceView.text = ""

            // Falls back to the unknown label when any link in the chain is null: the profile, its
            // office info, or the name.
            officeView.text = item.readProfile()?.officeInfo()?.name ?: App.instance.getString(R.string.label_unknown)

            jobContainer.setOnClickListener { PrintJobActivity.open(binding.root.context, item, false) }
        }
    }
}
