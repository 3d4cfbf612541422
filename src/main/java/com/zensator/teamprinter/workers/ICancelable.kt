/*
 * Declares a single cancel() operation so that a caller can stop ongoing work without knowing its
 * type.
 */
package com.zensator.teamprinter.workers

interface ICancelable {
    fun cancel()
}
