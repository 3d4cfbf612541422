/*
 * Printer resolution, read from the "dpix" and "dpiy" keys. Boxed Integers let a missing value
 * stay null instead of becoming 0, so callers must check for null before unboxing.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class PrinterSettingsResponse {
    @Nullable
    public final Integer getDpiX() {
        return this.dpiX;
    }

    @Nullable
    public final Integer getDpiY() {
        return this.dpiY;
    }

    @SerializedName("dpix")
    @Nullable
    public Integer dpiX;
    @SerializedName("dpiy")
    @Nullable
    public Integer dpiY;

}
