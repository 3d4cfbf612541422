/*
 * Pages through print job history: loadJobs shows progress and requests page pageNumber, and
 * refresh restarts from page 0 after emptying the current list.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.repository.PrintJobRepository

class HistoryJobsViewModel : AbsViewModel() {
    val jobs = MutableLiveData<MutableList<PrintJob>>()
    val repository = PrintJobRepository(disposables)

    var pageNumber = 0
    fun refresh() {
        pageNumber = 0
        jobs.value?.clear()
        loadJobs()
    }

    val currentJob: MutableLiveData<PrintJob> = MutableLiveData()
    fun loadJobs() {
        progress.value = true
        repository.list(pageNumber) { list, error ->
            defaultErrorHandle(error) {
                // Only success advances the page, so a failed page is retried; the result replaces
                // jobs instead of being appended.
                pageNumber++
                jobs.value = list?.toMutableList()

            }
        }
    }
}
