/*
 * Formats a print job's creation time and prices for display. Dates use SHORT date and time styles
 * in the default locale captured when the helper is built. The companion formatPrice chooses a
 * locale from a currency code, and the instance overload takes its defaults from the job.
 */
package com.zensator.teamprinter.ui.helpers

import android.content.Context
import com.zensator.teamprinter.data.models.PrintJob
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Locale

class JobUiHelper(private val context: Context, val job: PrintJob) {

    private val dateFormat: DateFormat =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())

    fun formatDate(): String = dateFormat.format(job.readCreatedAt())

    companion object {
        // The code is upper-cased before matching, so "eur" uses German formatting; null or
        // unlisted codes fall back to US formatting.
        fun formatPrice(cost: Float, currency: String?): String =
            NumberFormat.getCurrencyInstance(when (currency?.toUpperCase()) {
                "USD" -> Locale.US
                "EUR" -> Locale.GERMANY
                "CNY" -> Locale.CHINA
                "INR" -> Locale("en", "IN")
                "RUB" -> Locale("ru", "RU")
                else -> Locale.US
            }).format(cost)


    }

    fun formatPrice(cost: Float = job.readCost(), currency: String = job.readNote()): String =
        Companion.formatPrice(cost, currency)
}
