/*
 * Holds per-job print options (copies, page range, page count, content type) and converts them to
 * and from JSON with Gson under snake_case keys.
 */
package com.zensator.teamprinter.rendering

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import timber.log.Timber
import java.util.UUID

class PrintSettings  {

    /**
     * Five characters from a random UUID, so each new instance gets its own short id unless JSON
     * overwrites it.
     */
    @SerializedName("uid")
    var uid: String = UUID.randomUUID().toString().substring(0,5)

    @SerializedName("copies")
    var copies: Int = 1

    @SerializedName("range")
    var range: String = ""

    @SerializedName("total_pages")
    var totalPages: Int = 0

    @SerializedName("content_type")
    var contentType: String = ""

    fun toJson(): String {
        return createGson().toJson(this)
    }

    fun setCopiesAndTotalPages(totalCopies: Int, totalPages: Int): PrintSettings {
        this.copies = totalCopies
        this.totalPages = totalPages
        return this
    }

    companion object {
        private fun createGson(): Gson {
            return GsonBuilder().create()

        }
        /**
         * Returns null when the input is null or cannot be parsed; parse errors are logged rather
         * than thrown.
         */
        fun fromJson(json:String?): PrintSettings? {
            var printSettings: PrintSettings? = null;
            try {
                printSettings =  createGson().fromJson<PrintSettings>(json, PrintSettings::class.java)
            }catch (ex: Exception){
                Timber.e(ex)
            }
          return printSettings
        }
    }

}
