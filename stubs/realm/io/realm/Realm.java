// Stand-in for Realm (io.realm), whose database core is native and does not run on the JVM: an in-memory Realm that
// keeps the objects of each model class by their @PrimaryKey field, one store per Realm file (configuration path).
// Objects copied in are the managed ones; copyFromRealm hands out detached deep copies. Writes need a transaction.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> realms = new HashMap<>();
    /** every managed object -> the Realm that keeps it */
    private static final Map<RealmModel, Realm> managed = Collections.synchronizedMap(new IdentityHashMap<>());

    private final RealmConfiguration configuration;
    /** model class -> primary key -> managed object, in insertion order */
    private final Map<Class<?>, Map<Object, RealmModel>> tables = new LinkedHashMap<>();
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null)
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first");
        // One instance per file serves every thread and is never counted down, whereas Realm gives
        // each thread its own reference-counted instance, which throws if used on another thread.
        Realm realm = realms.get(defaultConfiguration.getPath());
        if (realm == null) {
            realm = new Realm(defaultConfiguration);
            realms.put(defaultConfiguration.getPath(), realm);
        }
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** Every instance reads the one store of its file, so there is never anything newer to load. */
    public void refresh() {
    }

    public void beginTransaction() {
        // A second call inside an open transaction just keeps it open, whereas Realm throws
        // IllegalStateException when that thread is already in a write transaction.
        inTransaction.set(true);
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction.set(false);
    }

    /** Ends the transaction; the stand-in writes through, so changes made inside it are not rolled back. */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction.set(false);
    }

    /** Every instance of a file shares its one in-memory store, so there is nothing to release. */
    public void close() {
    }

    public boolean isInTransaction() {
        return Boolean.TRUE.equals(inTransaction.get());
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return copy(object, true, new IdentityHashMap<>());
    }

    public synchronized <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        Map<Object, Object> copies = new IdentityHashMap<>();
        List<E> copied = new ArrayList<>();
        for (E object : objects) copied.add(copy(object, true, copies));
        return copied;
    }

    public synchronized <E extends RealmModel> E copyFromRealm(E object) {
        // Unmanaged objects are copied too, whereas Realm's copyFromRealm throws
        // IllegalArgumentException for an object it does not manage.
        return copy(object, false, new IdentityHashMap<>());
    }

    public synchronized <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        // A duplicate key throws IllegalArgumentException here, whereas Realm throws
        // RealmPrimaryKeyConstraintException.
        if (table(clazz).containsKey(primaryKeyValue))
            throw new IllegalArgumentException(clazz.getSimpleName() + " with primary key '" + primaryKeyValue + "' already exists");
        E object = newInstance(clazz);
        set(primaryKey(clazz), object, primaryKeyValue);
        table(clazz).put(primaryKeyValue, object);
        managed.put(object, this);
        return object;
    }

    public synchronized void deleteAll() {
        checkInTransaction();
        for (Map<Object, RealmModel> table : tables.values())
            for (RealmModel object : table.values()) managed.remove(object);
        tables.clear();
    }

    /** Writes every stored object as one line of text: class, then its fields; other objects by class#key. */
    public synchronized void writeCopyTo(File destination) {
        if (destination.exists())
            throw new IllegalArgumentException("The destination file already exists: " + destination);
        try (PrintWriter out = new PrintWriter(destination, "UTF-8")) {
            out.println("# " + configuration);
            for (Map<Object, RealmModel> table : tables.values())
                for (RealmModel object : table.values()) {
                    StringBuilder line = new StringBuilder(object.getClass().getName()).append(" {");
                    for (Field field : persistedFields(object.getClass()))
                        line.append(' ').append(field.getName()).append('=').append(dump(get(field, object))).append(';');
                    out.println(line.append(" }"));
                }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + destination, e);
        }
    }

    // --- used by RealmQuery and RealmObject

    synchronized <E extends RealmModel> E findFirst(Class<E> clazz, List<String> fields, List<Object> values) {
        List<Field> keys = new ArrayList<>();
        for (String name : fields) keys.add(field(clazz, name));
        for (RealmModel object : table(clazz).values()) {
            boolean matches = true;
            for (int i = 0; i < keys.size() && matches; i++)
                matches = equal(get(keys.get(i), object), values.get(i));
            if (matches) return clazz.cast(object);
        }
        return null;
    }

    /** The Realm whose store holds this very object, or null when it is unmanaged. */
    static Realm owner(RealmModel object) {
        return managed.get(object);
    }

    synchronized void delete(RealmModel object) {
        checkInTransaction();
        table(object.getClass()).remove(keyOf(object));
        // The deleted object keeps its fields readable, whereas in Realm any access to a deleted
        // object throws IllegalStateException.
        managed.remove(object);
        // as in Realm, a deleted object leaves every list that held it
        for (Map<Object, RealmModel> table : tables.values())
            for (RealmModel stored : table.values())
                for (Field field : persistedFields(stored.getClass()))
                    if (get(field, stored) instanceof RealmList) ((RealmList<?>) get(field, stored)).removeIf(item -> item == object);
    }

    // --- the store

    private void checkInTransaction() {
        if (!isInTransaction())
            throw new IllegalStateException("Changing a Realm is only possible inside a write transaction");
    }

    private Map<Object, RealmModel> table(Class<?> clazz) {
        Map<Object, RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private Object keyOf(RealmModel object) {
        return get(primaryKey(object.getClass()), object);
    }

    /**
     * Copies a value deeply. Into the Realm (managed), each model object replaces the fields of the stored one with
     * the same primary key, or is stored anew; out of it, each is a new detached instance. Objects met twice (a
     * profile's office that lists the profile) are copied once.
     */
    @SuppressWarnings("unchecked")
    private <T> T copy(T value, boolean toRealm, Map<Object, Object> copies) {
        if (value == null) return null;
        if (value instanceof RealmModel) {
            Object done = copies.get(value);
            if (done != null) return (T) done;
            RealmModel object = (RealmModel) value;
            if (toRealm && owner(object) == this) return value;
            RealmModel copy = toRealm ? table(object.getClass()).get(keyOf(object)) : null;
            if (copy == null) copy = newInstance(object.getClass());
            copies.put(value, copy);
            for (Field field : persistedFields(object.getClass()))
                set(field, copy, copy(get(field, object), toRealm, copies));
            if (toRealm) {
                table(object.getClass()).put(keyOf(object), copy);
                // Managed objects stay plain instances, so setting their fields outside a
                // transaction goes unchecked, whereas Realm throws IllegalStateException.
                managed.put(copy, this);
            }
            return (T) copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) list.add(copy(item, toRealm, copies));
            return (T) list;
        }
        if (value instanceof Date) return (T) new Date(((Date) value).getTime());
        return value;
    }

    private String dump(Object value) {
        if (value instanceof RealmModel)
            return value.getClass().getSimpleName() + "#" + keyOf((RealmModel) value);
        if (value instanceof Collection) {
            List<String> items = new ArrayList<>();
            for (Object item : (Collection<?>) value) items.add(dump(item));
            return items.toString();
        }
        return String.valueOf(value);
    }

    private static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz))
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : persistedFields(clazz))
            if (field.getName().equals(name)) return field;
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'");
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a constructor without arguments", e);
        }
    }
}
