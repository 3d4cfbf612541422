/*
 * Holds one Realm-stored record with a random UUID key, an optional note and an optional Session.
 * The companion lazily loads the first stored record as a detached copy, or builds a new unsaved
 * one if none is stored. Every accessor there returns that same object, so changes made through
 * one are seen through the others.
 */
package com.zensator.teamprinter.data

import androidx.annotation.CallSuper
import com.zensator.teamprinter.data.models.Session
import com.cybetro.realm.DataModel
import io.realm.Realm
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID

@RealmClass
open class SessionManager : DataModel {

    @PrimaryKey
    @JvmField var sessionId: String = ""

    @JvmField var note: String? = null
    @JvmField var session: Session? = null

    init {
        // Each newly built object gets a fresh random key, including the fallback object the
        // companion creates.
        sessionId = UUID.randomUUID().toString()
    }

    @CallSuper
    override fun save(): DataModel {
        super.save()
        return this
    }

    fun getSessionId() = sessionId

    fun getNote() = note

    fun getSession() = session

    fun hasSession() = getSession() != null

    /**
     * Unlike setSession, this also calls save, so the change is written through DataModel.
     */
    fun updateSession(session: Session) {
        setSession(session)
        save()
    }

    fun setSession(session: Session?) {
        this.session = session
    }

    fun setNote(note: String?) {
        this.note = note
    }

    companion object {
        // detached copy of the stored session manager, or a new one if none is stored
        private val self: SessionManager by lazy {
            Realm.getDefaultInstance().where(SessionManager::class.java).findFirst()
                ?.let { Realm.getDefaultInstance().copyFromRealm(it) }
                ?: SessionManager()
        }

        fun getInstance() = self
        val instance: SessionManager @JvmName("instance") get() = self
        fun get() = self
        fun getSelfLazy() = self

        /**
         * This changes the shared in-memory object only; the stored record keeps its session until
         * save or updateSession runs.
         */
        fun clearSession() {
            getInstance().setSession(null)
        }

        fun clear() = clearSession()
    }
}
