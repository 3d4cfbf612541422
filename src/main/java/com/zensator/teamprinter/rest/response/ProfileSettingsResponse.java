/*
 * Color and duplex flags for a profile; a flag missing from the JSON reads as false because the
 * fields are primitive booleans.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

public final class ProfileSettingsResponse {
    @SerializedName("isColor")
    public boolean isColor;
    @SerializedName("isDuplex")
    public boolean isDuplex;

    public final boolean isColor() {
        return this.isColor;
    }

    public final boolean isDuplex() {
        return this.isDuplex;
    }
}
