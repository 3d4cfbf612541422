/*
 * Office description from the server, made of three flags and a name. Gson fills the flags, which
 * default to false when absent.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class OfficeClass {
    @SerializedName("isForeign")
    public boolean isForeign;
    @SerializedName("onlyMailgate")
    public boolean onlyMailgate;
    @SerializedName("name")
    @NotNull
    public String name = "";
    @SerializedName("canRendered")
    public boolean canRendered;

    /**
     * True only when both flags are set: foreign true and onlyMailgate false gives false.
     */
    public final boolean isForeignMailgate() {
        return this.isForeign && this.onlyMailgate;
    }

    public final boolean isForeign() {
        return this.isForeign;
    }

    public final boolean isOnlyMailgate() {
        return this.onlyMailgate;
    }

    /**
     * The class offers a setter for this flag but no getter, so other code reads the public field
     * directly.
     */
    public final void setCanRendered(boolean canRendered) {
        this.canRendered = canRendered;
    }
}
