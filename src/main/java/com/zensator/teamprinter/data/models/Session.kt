/*
 * Stores an auth session in Realm, with tokens, expiry, sign-in flags and user details keyed by
 * uid. replaceToken is the only method here that persists at once. The other update methods only
 * change fields and need a later save().
 */
package com.zensator.teamprinter.data.models

import androidx.annotation.CallSuper
import com.cybetro.realm.DataModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class Session : DataModel {

    /**
     * No uid is generated here, unlike PrintProfile, so it stays null until updateUid or a load
     * sets it.
     */
    @PrimaryKey var uid: String? = null
    var token: String? = null
    var refresh: String? = null
    var expires: Date? = null
    var isAnonymous: Boolean = false
    var phone: String = ""
    var country: String = ""
    var language: String = ""
    var name: String = ""
    var issuedAt: Date? = null
    var createdAt: Date? = null

    fun replaceToken(value: String?) {
        token = value
        save()
    }

    fun updateUid(value: String?) { uid = value }
    fun updateRefresh(value: String?) { refresh = value }
    fun updateAnonymous(value: Boolean) { isAnonymous = value }
    val isAnonymousFlag get() = isAnonymous
    fun updateName(value: String) { name = value }

    override fun toString(): String {
        return "Session(uid=$uid, token=$token, refresh=$refresh, expires=$expires, isAnonymous=$isAnonymous)"
    }

    override fun shouldSave(): Boolean {
        return super.shouldSave()
    }

    override fun shouldDelete(): Boolean {
        return super.shouldDelete()
    }

    @CallSuper
    override fun save(): DataModel {
        // save returns this so calls can chain; replaceToken ignores the returned value.
        super.save()
        return this
    }
}
