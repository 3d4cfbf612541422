/*
 * Sends print jobs and charges payments through the repositories, publishing the results as
 * LiveData. sendJob and sendJobFree differ only in the flag passed to the repository. The free
 * path also posts a successful paymentResult after the job is sent. charge passes the job uid and
 * token to the stripe call. Each entry point ignores null input and raises the shared progress
 * flag before starting.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.repository.PrintJobRepository
import com.zensator.teamprinter.repository.PurchaseRepository

class PurchaseViewModel : AbsViewModel() {

    private val printJobRepository = PrintJobRepository(disposables)

    private val purchaseRepository = PurchaseRepository(disposables)

    val printJobData: MutableLiveData<PrintJob?> = MutableLiveData()

    var paymentResult: MutableLiveData<Boolean> = MutableLiveData()

    fun sendJob(job: PrintJob?) {
        if (job != null) {
            progress.postValue(true)
            printJobRepository.sendJob(job, false) { sent, e ->
                handleError(e) {
                    printJobData.postValue(sent)
                }
            }
        }
    }

    fun sendJobFree(job: PrintJob?) {
        if (job != null) {
            progress.postValue(true)
            printJobRepository.sendJob(job, true) { sent, e ->
                handleError(e) {
                    printJobData.postValue(sent)
                    paymentResult.postValue(true)
                }
            }
        }
    }

    fun charge(juid: String, token: String?) {
        if (token != null) {
            progress.postValue(true)
            // paymentResult is posted outside handleError, so a failed charge still posts false
            // alongside the error handling, while success posts true.
            purchaseRepository.stripe(juid, token) { e ->
                handleError(e) {
                }
                paymentResult.postValue(e == null)
            }
        }
    }

}
