// Stand-in for Realm's Kotlin extensions (io.realm.kotlin) on the models of the in-memory Realm (see io.realm.Realm).
package io.realm.kotlin

import io.realm.RealmModel
import io.realm.RealmObject

fun RealmModel.isManaged(): Boolean = RealmObject.isManaged(this)

fun RealmModel.deleteFromRealm() = RealmObject.deleteFromRealm(this)
