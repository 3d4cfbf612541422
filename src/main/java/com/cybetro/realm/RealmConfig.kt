/*
 * Builds and installs the default Realm configuration. setMigration and setVersion are chained
 * first, then open initialises Realm and registers the configuration. The version has no usable
 * default, so open throws until setVersion has run.
 */
package com.cybetro.realm

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

class RealmConfig(private val application: Application){
    private var realmName = "default.realm"
    private var version : Long = -1
    private var migration: RealmMigration? = null

    fun setMigration(migration: RealmMigration?) : RealmConfig{
        this.migration = migration
        return this
    }

    fun setVersion(forcedVersion : Long) : RealmConfig{
        this.version = forcedVersion

        return this
    }

    fun open(){
        if(version == -1L)
            throw Exception("Version is not set")

        // Initialize Realm
        Realm.init(application)

        val builder = RealmConfiguration.Builder()
            .name(realmName)
            .schemaVersion(version)

        // migration
        if(migration != null)
            // Without a migration, a schema version change deletes the stored data instead of
            // converting it.
            builder.migration(migration!!)
        else
            builder.deleteRealmIfMigrationNeeded()

        Realm.setDefaultConfiguration(builder.build())
    }
}
