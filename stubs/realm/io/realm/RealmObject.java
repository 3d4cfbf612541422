// Stand-in for Realm's RealmObject helpers on any model of the in-memory Realm (see Realm).
package io.realm;

/**
 * Does not implement RealmModel, unlike Realm's class.
 */
public abstract class RealmObject {

    public static <E extends RealmModel> boolean isManaged(E object) {
        return Realm.owner(object) != null;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm realm = Realm.owner(object);
        if (realm == null)
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        realm.delete(object);
    }
}
