/*
 * Generic wrapper that Gson reads with the payload under "body". The body is null when that key is
 * absent, and the class is not final, so it can be subclassed.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class YResponse<T> {
    @SerializedName("body")
    @Nullable
    public T body;

    @Nullable
    public final T getBody() {
        return this.body;
    }
}
