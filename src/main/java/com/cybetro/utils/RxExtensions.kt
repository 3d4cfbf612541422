/*
 * Scheduler shortcuts for Flowable and a chainable helper for collecting disposables.
 */
package com.cybetro.utils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

fun <T> Flowable<T>.subscribeOnIo(): Flowable<T> = this.subscribeOn(Schedulers.io())
fun <T> Flowable<T>.observeOnMainThread(): Flowable<T> = this.observeOn(AndroidSchedulers.mainThread())
/**
 * Upstream work runs on io, and items reach subscribers on the Android main thread.
 */
fun <T> Flowable<T>.applySchedulers(): Flowable<T> = subscribeOnIo().observeOnMainThread()

/**
 * Returns the receiver so the call can end a subscribe chain.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}
