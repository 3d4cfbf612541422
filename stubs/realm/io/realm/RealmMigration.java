// Stand-in for Realm's RealmMigration: the in-memory Realm (see Realm) keeps no file between runs, so no schema
// ever needs migrating and the migration set on a configuration is only held.
package io.realm;

/**
 * Declares no migrate method, unlike Realm's interface.
 */
public interface RealmMigration {
}
