/*
 * Payment method with a name and a minimum card amount.
 */
package com.zensator.teamprinter.rest.response;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class PaymentMethodResponse {
    /**
     * Starts at 10.0; if the JSON has no "min_card_cost" key, that value is kept, and
     * setMinCardCost can still change it afterwards.
     */
    @SerializedName("min_card_cost")
    public float minCardCost = 10.0F;
    @SerializedName("name")
    @NotNull
    public String name = "";

    public final float getMinCardCost() {
        return this.minCardCost;
    }

    public final void setMinCardCost(float val) {
        this.minCardCost = val;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }
}
