/*
 * Reply to a job creation, holding the job's "juid" identifier and its access code. Both are
 * non-null strings exposed through read-only getters.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CreateJobResponse {
    @SerializedName("juid")
    @NotNull
    public String juid = "";
    @SerializedName("accessCode")
    @NotNull
    public String accessCode = "";

    @NotNull
    public final String getJuid() {
        return this.juid;
    }

    @NotNull
    public final String getAccessCode() {
        return this.accessCode;
    }
}
