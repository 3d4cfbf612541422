/*
 * Ignores each item and opens, refreshes and closes the default Realm instance.
 */
package com.cybetro.realm

import io.reactivex.functions.Consumer

object RealmRefreshConsumer : Consumer<Any> {
    override fun accept(t: Any?) {
        YRealm.openRealm().close()
    }

}
