// Stand-in for Realm's RealmList: the list field of a model, a plain list in the in-memory Realm (see Realm).
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList, whereas Realm's RealmList extends AbstractList and, when managed, writes
 * through to the database.
 */
public class RealmList<E> extends ArrayList<E> {
}
