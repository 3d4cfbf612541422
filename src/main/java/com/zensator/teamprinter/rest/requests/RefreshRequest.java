/*
 * Request body for a token refresh, holding one value read from the active session.
 */
package com.zensator.teamprinter.rest.requests;

import com.zensator.teamprinter.data.SessionManager;
import com.zensator.teamprinter.data.models.Session;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class RefreshRequest {
    @SerializedName("refresh")
    @Nullable
    public String refresh;

    /**
     * Reads the session at construction time, so build the request right before sending it; a
     * later session change is not reflected, and with no session the field is null.
     */
    public RefreshRequest() {
        Session session = SessionManager.Companion.getSelfLazy().getSession();
        refresh = session == null ? null : session.getRefresh();
    }
}
