/*
 * Gson request body for creating a print job; the constructor's copies and range are wrapped in a
 * nested Settings object, so they serialize under "settings" while name, format, amount and
 * payLater stay at the top level.
 */
package com.zensator.teamprinter.rest.requests

import com.google.gson.annotations.SerializedName

class CreatePrintJobRequest(name: String, format: String, copies: Int, range: String, amount: Int, payLater: Boolean) {

    @SerializedName("name")
    var name: String = name

    @SerializedName("format")
    var format: String = format

    @SerializedName("settings")
    var settings: Settings = Settings(copies, range)

    @SerializedName("amount")
    var amount: Int = amount

    @SerializedName("payLater")
    var payLater: Boolean = payLater

    class Settings(@SerializedName("copies") var copies: Int, @SerializedName("range") var range: String)
}
