/*
 * Gson request body pairing a juid with a payment source string for a Stripe charge.
 */
package com.zensator.teamprinter.rest.requests

import com.google.gson.annotations.SerializedName

class StripeChargeRequest(juid: String, source: String) {

    @SerializedName("source")
    var source: String = source

    @SerializedName("juid")
    var juid: String = juid
}
