/*
 * Client profile data read from the server and copied into the active session. Gson fills the
 * fields; saveToSession then pushes them into the session object and persists it.
 */
package com.zensator.teamprinter.rest.response;

import com.zensator.teamprinter.data.SessionManager;
import com.zensator.teamprinter.data.models.Session;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClientInfoResponse {
    /**
     * Сохраняет данные клиента в активную сессию, что даёт возможность получить её в {@link SessionManager#getSelfLazy()#getSession()}
     */
    public final void saveToSession() {
        Session session = SessionManager.Companion.getSelfLazy().getSession();
        if (session != null) {
            session.updateUid(this.uuid);
            session.setPhone(this.email);
            session.setCountry(this.username);
            session.setLanguage(this.facebookId);
            session.updateName(this.gmailId);
            session.setIssuedAt(this.timeCreated);
            session.setCreatedAt(this.timeUpdated);
            session.save();
        }
    }

    /**
     * String fields start non-null through their initializers; when Gson builds this class with
     * its no-arg constructor, a key missing from the JSON leaves the initial value in place.
     */
    @NotNull
    @SerializedName("uuid")
    public String uuid = "";
    @NotNull
    @SerializedName("email")

    public String email = "";
    @NotNull
    @SerializedName("username")

    public String username = "";
    @NotNull
    @SerializedName("facebookId")

    public String facebookId = "";
    @NotNull
    @SerializedName("gmailId")

    public String gmailId = "";
    /**
     * Dates stay null when the server omits them, and the null is passed on to the session
     * unchanged.
     */
    @Nullable
    @SerializedName("timeCreated")
    public Date timeCreated;
    @Nullable
    @SerializedName("timeUpdated")
    public Date timeUpdated;
}
