/*
 * Gives Realm model objects save and delete methods that run in a main-thread transaction, each
 * guarded by an overridable hook that defaults to true; both return the same object for chaining.
 */
package com.cybetro.realm

import androidx.annotation.CallSuper
import io.realm.RealmModel
import io.realm.kotlin.deleteFromRealm
import io.realm.kotlin.isManaged

interface DataModel : RealmModel {

    fun shouldSave() : Boolean = true

    fun shouldDelete() : Boolean = true

    @CallSuper
    fun save(): DataModel{
        YRealm.transactOnMainThread {
            if(shouldSave()) {
                // copy into the realm first when the object isn't there yet
                if (!isManaged())
                    it.copyToRealmOrUpdate(this)
            }
        }

        return this
    }

    @CallSuper
    fun delete(): DataModel{
        if(shouldDelete())
            YRealm.transactOnMainThread { realm -> realm.copyToRealmOrUpdate(this).deleteFromRealm() }

        return this
    }
}
