// Stand-in for Realm's RealmQuery: the conditions the app sets on one class of the in-memory Realm (see Realm).
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // An unknown field name throws only at findFirst here, whereas Realm's equalTo throws at
        // once.
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public E findFirst() {
        return realm.findFirst(clazz, fields, values);
    }
}
