/*
 * Job-fetch callback: set job and viewModel before invoke; on success it loads details for the
 * fresh job, or for the stored job if the result is null.
 */
package com.zensator.teamprinter.viewmodel

import com.zensator.teamprinter.data.models.PrintJob

class JobLoadCallback : (PrintJob?, Throwable?) -> Unit {
    lateinit var job: PrintJob
    lateinit var viewModel: JobViewModel
    override fun invoke(freshJob: PrintJob?, error: Throwable?) {
        viewModel.defaultErrorHandle(error) {
            viewModel.loadDetails(freshJob ?: this.job)
        }
    }
}
