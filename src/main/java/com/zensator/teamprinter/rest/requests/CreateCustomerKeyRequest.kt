/*
 * Gson request body with a single apiKey field, which falls back to a fixed default string.
 */
package com.zensator.teamprinter.rest.requests

import com.google.gson.annotations.SerializedName

class CreateCustomerKeyRequest(@SerializedName("apiKey") var apiKey: String = "2018-11-08") {

}
