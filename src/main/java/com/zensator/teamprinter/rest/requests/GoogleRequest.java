/*
 * Request body for Google sign-in; the constructor stores the id and token as given, and Gson
 * serializes them under "id" and "token".
 */
package com.zensator.teamprinter.rest.requests;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class GoogleRequest {
    @SerializedName("id")
    @Nullable
    public String id;
    @SerializedName("token")
    @Nullable
    public String token;

    public GoogleRequest(@Nullable String id, @Nullable String token) {
        this.id = id;
        this.token = token;
    }
}
