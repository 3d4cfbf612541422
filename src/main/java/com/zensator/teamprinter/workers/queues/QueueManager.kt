/*
 * Runs items one at a time in the order they were added. add() puts an item on the waiting list
 * and emits it on a PublishSubject. The subscription made by start() moves each emitted item off
 * that list and runs it on an io worker. The subject keeps nothing for late subscribers, so
 * start() must be called before add(): an item added earlier stays in waiting and is never run.
 * After each item runs, onProgress reports a running count of finished items. removeListener()
 * disposes the subscription.
 */
package com.zensator.teamprinter.workers.queues

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serial queue: items run one at a time, in the order added, through onExecute on a background
 * thread. The item running is listed by queueItems() but no longer counts for isEmpty.
 */
abstract class QueueManager<T>(private val disposables: CompositeDisposable) {

    abstract var onError: (Throwable) -> Unit
    abstract var onProgress: (T, Int, Int) -> Unit
    /**
     * Returns success() or failure(); the result becomes the item's state.
     */
    abstract var onExecute: (T) -> String

    private val waiting = CopyOnWriteArrayList<QueueItem<T>>()
    private val queue = PublishSubject.create<QueueItem<T>>()
    @Volatile
    private var running: QueueItem<T>? = null
    /**
     * Counts executed items over the manager's whole life and is never reset, so progress totals
     * keep growing across batches.
     */
    private var done = 0

    val isEmpty: Boolean
        get() = waiting.isEmpty()

    fun queueItems(): List<QueueItem<T>> = listOfNotNull(running) + waiting

    fun add(item: T) {
        val queueItem = QueueItem(item, 0)
        waiting.add(queueItem)
        queue.onNext(queueItem)
    }

    /**
     * A waiting item is dropped before its turn; a running one is only forgotten.
     */
    fun remove(item: T) {
        waiting.removeAll { it.item == item }
        if (running?.item == item) running = null
    }

    fun start(): QueueManager<T> {
        disposables.add(queue
                .observeOn(Schedulers.io())
                .filter { waiting.remove(it) }
                .subscribe({ execute(it) }, { onError(it) }))
        return this
    }

    private fun execute(queueItem: QueueItem<T>) {
        running = queueItem
        // This runs on the io scheduler's thread. observeOn delivers items serially, so only one
        // onExecute runs at a time.
        queueItem.setState(onExecute(queueItem.item))
        running = null
        done++
        onProgress(queueItem.item, done, done + waiting.size)
    }

    fun removeListener() {
        // Disposes the queue subscription. Items added afterwards are listed but not run unless
        // start() subscribes again.
        disposables.clear()
    }

    companion object {
        fun success() = QueueItem.STATE_COMPLETED

        fun failure() = "STATE_FAILED"
    }
}
