/*
 * When invoked, creates a new object of model's class under primaryKey; both fields must be set
 * first.
 */
package com.cybetro.realm

import io.realm.Realm

open class DataModelUpdateAction protected constructor() : (Realm) -> Unit {
    lateinit var model: DataModel
    lateinit var primaryKey: String

    override fun invoke(realm: Realm) {
        realm.createObject(model.javaClass, primaryKey)
    }
}
