package com.cybetro.realm

import io.reactivex.Flowable

/**
 * Runs RealmRefreshConsumer on every item and passes the item on unchanged.
 */
fun <T : Any> Flowable<T>.refreshOnNext() =
    this.doOnNext(RealmRefreshConsumer)

/**
 * Refreshes Realm before each item reaches the steps that follow, which read or write it.
 */
fun <T : Any> Flowable<T>.withRealm(): Flowable<T> = refreshOnNext()
