/*
 * Reply to a page upload, giving the target URL and the page's "pguid" identifier. Only the URL
 * has a getter; toString wraps both values in single quotes for logging.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class UploadPageResponse {
    @SerializedName("url")
    @NotNull
    public String url = "";
    @SerializedName("pguid")
    @NotNull
    public String pguid = "";

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    @Override
    @NotNull
    public String toString() {
        return "UploadPageResponse(url='" + this.url + "', pguid='" + this.pguid + "')";
    }
}
