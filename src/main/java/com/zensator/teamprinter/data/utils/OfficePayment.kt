/*
 * Reads options from office.services, where each entry is a "key|value" string. Lookups lowercase
 * the stored key. A null office, null services or no matching entry gives 0f or false.
 */
package com.zensator.teamprinter.data.utils

import com.zensator.teamprinter.data.models.Office

object OfficePayment {

    // Options are stored as "key|value" entries
    private fun findOptionEntry(office: Office?, key: String): String? {
        return office?.services?.firstOrNull {
            val feeKey = it.split("|")[0]
            // The requested key is not lowercased, so a caller passing "Stripe" never matches,
            // while a stored "STRIPE|1" matches "stripe".
            feeKey.toLowerCase() == key
        }
    }

    fun getOptionFloat(office: Office?, ps: String): Float {
        return findOptionEntry(office, ps)
                ?.let {
                    // For "stripe|2.5" this yields 2.5f; an entry without "|" or with a
                    // non-numeric value throws.
                    it.split("|")[1].toFloat()
                }
                ?: 0f
    }

    fun hasStripe(office: Office?): Boolean = findOptionEntry(office, "stripe") != null
}
