/*
 * Looks up Realm objects in the default Realm by a single string field. queryModel returns the
 * first managed match. findCopy detaches that match with copyFromRealm, and the typed finders
 * build on it. A null key returns null before Realm is touched.
 */
package com.zensator.teamprinter.data.utils

import com.zensator.teamprinter.data.models.Office
import com.zensator.teamprinter.data.models.PrintJob
import com.zensator.teamprinter.data.models.PrintProfile
import io.realm.Realm
import io.realm.RealmModel

object DbUtils {

    /**
     * instance is the singleton object itself.
     */
    val instance get() = this

    /**
     * Offices are matched on officeId, while profiles and jobs use uid.
     */
    fun findOffice(uid: String?): Office? = findCopy(Office::class.java, "officeId", uid)

    fun findPrintProfile(uid: String?): PrintProfile? =
            findCopy(PrintProfile::class.java, "uid", uid)

    /**
     * With filterOnly true the result is the managed object, bound to its Realm instance and
     * thread; otherwise it is a detached copy.
     */
    fun findPrintJob(uid: String?, filterOnly: Boolean = false): PrintJob? {
        return if (filterOnly) {
            queryModel(PrintJob::class.java, "uid", uid)
        } else {
            findCopy(PrintJob::class.java, "uid", uid)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RealmModel> queryModel(
            modelClass: Class<out RealmModel>,
            field: String,
            value: String?
    ): T? {
        if (value == null) return null

        // The cast to T is unchecked, so asking for a type other than modelClass fails only where
        // the result is used.
        return Realm.getDefaultInstance()
                .where(modelClass)
                .equalTo(field, value)
                .findFirst() as T?
    }

    // Returns an unmanaged copy of the first matching object
    fun <T : RealmModel> findCopy(
            modelClass: Class<out RealmModel>,
            field: String,
            value: String?
    ): T? {
        return if (value == null) {
            null
        } else {
            val queried: T? = queryModel(modelClass, field, value)

            if (queried != null) {
                // The copy is unmanaged, so later writes to the stored object do not reach it.
                Realm.getDefaultInstance().copyFromRealm(queried)
            } else {
                null
            }
        }
    }
}
