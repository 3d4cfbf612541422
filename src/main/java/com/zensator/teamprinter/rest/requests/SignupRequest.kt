/*
 * Gson request body for signup carrying email, password and an optional username that defaults to
 * null.
 */
package com.zensator.teamprinter.rest.requests

import com.google.gson.annotations.SerializedName

class SignupRequest(email: String, password: String, username: String? = null) {

    @SerializedName("email")
    var email: String = email

    @SerializedName("username")
    var username: String? = username

    @SerializedName("password")
    var password: String = password
}
