/*
 * Stores a print profile in Realm. A profile links a name, scale, orientation and selection flag
 * to a Paper and an Office. Identity depends on uid alone, which equals and hashCode share, so any
 * copy with the same uid counts as the same profile. The default profile's uid is kept in shared
 * preferences under PROFILE_DEFAULT. findDefault turns it into an unmanaged copy through DbUtils,
 * and shouldDelete compares against that copy.
 */
package com.zensator.teamprinter.data.models

import androidx.annotation.CallSuper
import com.zensator.teamprinter.Preferences
import com.zensator.teamprinter.data.utils.DbUtils
import com.cybetro.realm.DataModel
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.Serializable
import java.util.UUID

@RealmClass
open class PrintProfile : DataModel, Serializable {

    /**
     * Each new instance gets a fresh random uid, so two separately created profiles differ unless
     * updateUid or a load gives them the same value.
     */
    @PrimaryKey var uid: String? = UUID.randomUUID().toString()
    var name: String = ""
    var scale: Float = 0f
    var selected: Boolean = false
    var landscape: Boolean = false
    var paper: Paper? = null
    var office: Office? = null

    /**
     * Realm does not persist this flag, so it is false again on every load.
     */
    @Ignore
    var online: Boolean = false

    override fun shouldDelete(): Boolean {
        // Forget the stored default when it points to this profile
        if (this == findDefault()) {
            Preferences.getPrefs().edit()
                    .putString("PROFILE_DEFAULT", null)
                    .apply()
        }

        return super.shouldDelete()
    }

    override fun shouldSave(): Boolean {
        return super.shouldSave()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrintProfile

        // Name, paper, office and the other fields play no part in equality.
        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        // A null uid hashes to 0, which matches equals treating two null uids as equal.
        return uid?.hashCode() ?: 0
    }

    fun officeInfo() = office
    fun paperInfo() = paper
    fun uidOrNull() = uid
    fun displayName() = name
    fun price() = scale
    fun selectedState() = selected

    fun updateUid(value: String?) { uid = value }
    fun updateName(value: String) { name = value }
    fun assignOffice(value: Office?) { office = value }

    @CallSuper
    override fun save(): DataModel {
        super.save()
        return this
    }

    companion object {
        fun findDefault(): PrintProfile? {
            return DbUtils.findPrintProfile(
                    Preferences.getPrefs().getString("PROFILE_DEFAULT", null))
        }
    }

    override fun toString(): String {
        return "PrintProfile(name='$name', office=${office?.name}, paper=${paper?.readLabel()})"
    }
}
