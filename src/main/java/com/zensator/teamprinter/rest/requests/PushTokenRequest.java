/*
 * Request body registering a push token; the constructor sets only the token, while the other two
 * fields keep their initializers unless assigned later.
 */
package com.zensator.teamprinter.rest.requests;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PushTokenRequest {
    @SerializedName("pushToken")
    @Nullable
    public String pushToken;
    /**
     * Fixed platform tag, sent on every request unless overwritten.
     */
    @SerializedName("os")
    @NotNull
    public String os = "android";
    @SerializedName("user_id")
    @Nullable
    public String userId = "";

    public PushTokenRequest(@Nullable String pushToken) {
        this.pushToken = pushToken;
    }
}
