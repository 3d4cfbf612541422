/*
 * Works like DataModelUpdateAction but is keyed by a raw class: invoking it creates an object of
 * clazz under primaryKey.
 */
package com.cybetro.realm

import io.realm.Realm
import io.realm.RealmModel

open class RealmUpdateAction protected constructor() : (Realm) -> Unit {
    lateinit var clazz : Class<*>
    lateinit var primaryKey : String

    override fun invoke(realm: Realm) {
        @Suppress("UNCHECKED_CAST")
        realm.createObject(clazz as Class<RealmModel>, primaryKey)
    }

}
