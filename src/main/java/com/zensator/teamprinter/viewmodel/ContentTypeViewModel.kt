/*
 * Fetches the print content types when loadContentTypes is called, through a ContentRepository
 * that shares this view model's disposables; the list is published on success, and failures go to
 * the inherited error LiveData.
 */
package com.zensator.teamprinter.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zensator.teamprinter.repository.ContentRepository
import com.zensator.teamprinter.ui.adapter.models.PrintContentType

class ContentTypeViewModel : AbsViewModel() {
    //from data source
    val repository = ContentRepository(disposables)
    val contentTypes: MutableLiveData<List<PrintContentType>> = MutableLiveData()

    fun loadContentTypes() {
        repository.getContentTypes { contentTypes, error ->
            defaultErrorHandle(error) {
                this.contentTypes.value = contentTypes
            }
        }
    }
}
