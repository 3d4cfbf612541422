/*
 * Turns failed HTTP replies into a Throwable with a readable message, taken either from the raw
 * error body text or from the "error" field of a JSON error body.
 */
package com.zensator.teamprinter

import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class ApiException: Throwable {
    constructor(message: String) : super(message)

    companion object {
        @Throws(IOException::class)
        fun fromResponseBody(body: ResponseBody?): ApiException {
            // Uses the whole body text as the message; a null body gives "unknown error", and
            // reading the text can throw IOException.
            return ApiException(body?.string() ?: "unknown error")
        }

        // Reads the "error" field of the JSON error body, falling back to a generic message
        fun <T> fromResponse(response: Response<T>): ApiException {
            return ApiException(
                response.errorBody()?.let { body ->
                    body.string()?.let { stringBody ->
                        try {
                            // A body that is not a JSON object, or has no "error" key, throws here
                            // and falls to the catch, which gives the generic message.
                            JSONObject(stringBody).getString("error") ?: "Something went really wrong"
                        }
                        catch (_: Exception){
                            "Something went really wrong"
                        }
                    }
                } ?: "Something went really wrong")
        }
    }
}
