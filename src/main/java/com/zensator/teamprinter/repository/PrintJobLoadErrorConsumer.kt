/*
 * Adapts a stream failure into the same two-argument callback, passing a null job alongside the
 * error.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.data.models.PrintJob
import io.reactivex.functions.Consumer

class PrintJobLoadErrorConsumer: Consumer<Throwable> {
    override fun accept(it: Throwable) {
        callback(null, it)
    }

    lateinit var callback: (job: PrintJob?, error: Throwable?) -> Unit
}
