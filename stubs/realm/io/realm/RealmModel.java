// Stand-in for Realm's RealmModel: the marker of classes the in-memory Realm (see Realm) keeps.
package io.realm;

public interface RealmModel {
}
