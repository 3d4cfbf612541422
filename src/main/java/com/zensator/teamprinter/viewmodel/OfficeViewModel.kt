/*
 * Fetches a single office by id through the repository and publishes it to officeLiveData, with
 * RefreshCallback passing the result through handleError first.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.repository.OfficeRepository

class OfficeViewModel : AbsViewModel() {
    private val repository: OfficeRepository = OfficeRepository(disposables)
    val officeLiveData = MutableLiveData<Office>()

    inner class RefreshCallback : (Office?, Throwable?) -> Unit {
        override fun invoke(office: Office?, e: Throwable?) {
            handleError(e) { officeLiveData.postValue(office) }
        }
    }

    /**
     * Observers receive the office through officeLiveData, not through this call's return value.
     */
    fun refresh(officeId: String?) = repository.fetchOffice(officeId, RefreshCallback())
}
