/*
 * Wraps a payload with a mutable priority, a random id, a creation time and a string state.
 * setState records when the state last changed and returns the item so calls can chain;
 * isCompleted is true only for STATE_COMPLETED.
 */
package com.zensator.teamprinter.workers.queues

import java.util.Date
import java.util.UUID

class QueueItem<T>(item: T, priority: Int) {
    var item = item
    var priority = priority

    /**
     * Equality and hashCode rest only on this random UUID, so two items with the same payload and
     * priority are still distinct.
     */
    val id = UUID.randomUUID().toString()
    var createdAt = Date()
    var stateChangedAt: Date? = null

    private var state = STATE_CREATED
    val isCompleted: Boolean
        get() = state == STATE_COMPLETED

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // The exact class check rejects subclasses, and the type argument is erased, so items with
        // different payload types compare by id alone.
        if (other?.javaClass != QueueItem::class.java) {
            return false
        }

        val otherItem = other as QueueItem<*>
        return id == otherItem.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun setState(state: String): QueueItem<T> {
        stateChangedAt = Date()
        this.state = state
        return this
    }

    companion object {
        const val STATE_CREATED = "STATE_CREATED"
        const val STATE_COMPLETED = "STATE_COMPLETED"
    }

}
