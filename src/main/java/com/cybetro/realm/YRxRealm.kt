package com.cybetro.realm

import io.reactivex.Flowable

/**
 * Runs RealmRefreshConsumer on every item and passes the item on unchanged.
 */
fun <T : Any> Flowable<T>.refreshOnNext() =
    this.doOnNext(RealmRefreshConsumer)
