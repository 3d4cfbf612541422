/*
 * Sign-in reply holding the user id, access token, refresh token and expiry; toSession turns it
 * into a new Session object.
 */
package com.zensator.teamprinter.rest.response;

import com.zensator.teamprinter.data.models.Session;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SigninResponse {
    @SerializedName("uuid")
    @Nullable
    public String uuid;
    @SerializedName("token")
    @Nullable
    public String token;
    @SerializedName("refresh")
    @Nullable
    public String refresh;
    @SerializedName("expires")
    @Nullable
    public Date expires;

    @Nullable
    public final String getToken() {
        return token;
    }

    /**
     * Builds a session only when both token and refresh are present and returns null otherwise, so
     * a reply that lacks either one produces no session. The uuid and expires values may still be
     * null and are copied into the session as they are. Every session built here is marked
     * anonymous, and it is not saved in this method.
     */
    @Nullable
    public final Session toSession() {
        Session session = null;
        if (this.token != null && this.refresh != null) {
            session = new Session();
            session.updateUid(this.uuid);
            session.setToken(this.token);
            session.updateRefresh(this.refresh);
            session.setExpires(this.expires);
            session.updateAnonymous(true);
        }

        return session;
    }

    @Override
    @NotNull
    public String toString() {
        return "SigninResponse(uuid=" + this.uuid + ", token=" + this.token + ", refresh=" + this.refresh + ", expires=" + this.expires + ")";
    }
}
