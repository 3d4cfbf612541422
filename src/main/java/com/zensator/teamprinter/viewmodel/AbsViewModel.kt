/*
 * Base view model with one CompositeDisposable that subclasses give their repositories, lazily
 * made error and progress LiveData, and defaultErrorHandle, which splits each repository callback
 * into failure or success.
 */
package com.zensator.teamprinter.viewmodel

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

abstract class AbsViewModel : ViewModel() {
    val disposables = CompositeDisposable()

    // Set once progress is first observed; tells defaultErrorHandle to hide progress on success.
    private var loading = false

    fun resetLoading() : AbsViewModel {
        loading = false
        return this
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added to disposables, so still-running requests deliver no
        // results after clearing.
        disposables.clear()
    }

    //region LiveData
    private val errorLazy = lazy { MutableLiveData<Throwable>() }
    val error : MutableLiveData<Throwable> by errorLazy


    private val progressLazy = lazy {
        // Any first access sets loading, even the error path in defaultErrorHandle; a subclass
        // that never touches progress gets no progress update on success.
        loading = true
        MutableLiveData<Boolean>()
    }
    val progress : MutableLiveData<Boolean> by progressLazy

    //endregion

    fun defaultErrorHandle(error: Throwable?, handle: (() -> Unit)?) {
        if (error != null) {
            Timber.e(error)
            progress.value = false
            this.error.value = error
        } else {
            if (loading) this.progress.value = false
            handle?.invoke()
        }
    }

    fun handleError(error: Throwable?, handle: (() -> Unit)?) = defaultErrorHandle(error, handle)
}
