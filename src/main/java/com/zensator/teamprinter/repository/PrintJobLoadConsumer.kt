/*
 * Adapts a successful load into the shared two-argument callback, pairing the job with a null
 * error.
 */
package com.zensator.teamprinter.repository

import com.zensator.teamprinter.data.models.PrintJob
import io.reactivex.functions.Consumer

class PrintJobLoadConsumer: Consumer<PrintJob?> {
    override fun accept(t: PrintJob?) {
        callback(t, null)
    }

    lateinit var callback: (job: PrintJob?, error: Throwable?) -> Unit
}
