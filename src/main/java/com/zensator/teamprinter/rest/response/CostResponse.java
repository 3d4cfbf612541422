/*
 * Price result from the server: a numeric cost plus its currency string. Absent keys leave cost at
 * 0 and currency at its initializer.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class CostResponse {
    @SerializedName("cost")
    public float cost;
    @SerializedName("currency")
    @NotNull
    public String currency = "";

    public final float getCost() {
        return cost;
    }

    @NotNull
    public final String getCurrency() {
        return currency;
    }
}
