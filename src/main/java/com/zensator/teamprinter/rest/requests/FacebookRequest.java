/*
 * Request body carrying Facebook sign-in data; Gson writes each field under the JSON key named in
 * its annotation. All four fields are nullable, and the constructor stores them exactly as passed,
 * so any null argument is kept as null in the body.
 */
package com.zensator.teamprinter.rest.requests;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class FacebookRequest {
    @SerializedName("id")
    @Nullable
    public String id;
    @SerializedName("token")
    @Nullable
    public String token;
    @SerializedName("email")
    @Nullable
    public String email;
    @SerializedName("username")
    @Nullable
    public String username;

    public FacebookRequest(@Nullable String id, @Nullable String token, @Nullable String email, @Nullable String username) {
        this.id = id;
        this.token = token;
        this.email = email;
        this.username = username;
    }
}
