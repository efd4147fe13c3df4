// Stand-in for Realm Java's io.realm.Realm (its native library does not load on this JVM): an in-memory object store.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

/**
 * Keeps one process-wide list of objects per model class. Objects are the model instances
 * themselves (no proxies), so their fields hold the stored values. Nothing is written to disk.
 * Writes (createObject, deleteFromRealm, deleteAllFromRealm) must run inside a write transaction.
 */
public class Realm {
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<Class<?>, List<RealmObject>>();
    private static boolean initialised;

    /** One write transaction at a time for every instance, as Realm holds one write lock per file. */
    private static boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        initialised = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialised) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /** Creates and stores a new object of a class without a primary key. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (primaryKeyField(clazz) != null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has a primary key; pass its value");
        }
        return add(clazz, null, null);
    }

    /** Creates and stores a new object whose primary key is primaryKeyValue; the key must be unused. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        return add(clazz, key, primaryKeyValue);
    }

    /**
     * Runs the transaction inside begin/commit. Changes made before an exception are kept (this
     * store has no rollback); the transaction is ended and the exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private <E extends RealmObject> E add(Class<E> clazz, Field key, Object keyValue) {
        checkInTransaction();
        synchronized (STORE) {
            List<RealmObject> objects = objects(clazz);
            if (key != null) {
                for (RealmObject o : objects) {
                    Object existing = read(o, key);
                    if (existing == null ? keyValue == null : existing.equals(keyValue)) {
                        throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                    }
                }
            }
            E obj;
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                obj = constructor.newInstance();
                // A managed object starts with empty lists, so callers can add to them directly.
                for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (f.getType() == RealmList.class && !Modifier.isStatic(f.getModifiers())) {
                            f.setAccessible(true);
                            if (f.get(obj) == null) {
                                f.set(obj, new RealmList());
                            }
                        }
                    }
                }
                if (key != null) {
                    key.set(obj, keyValue);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
            }
            obj.realm = this;
            objects.add(obj);
            return obj;
        }
    }

    static void remove(RealmObject obj) {
        synchronized (STORE) {
            objects(obj.getClass()).remove(obj);
            obj.realm = null;
        }
    }

    /** A copy of the stored objects of a class, in creation order. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> snapshot(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<E>((List<E>) objects(clazz));
        }
    }

    private static List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> list = STORE.get(clazz);
        if (list == null) {
            list = new ArrayList<RealmObject>();
            STORE.put(clazz, list);
        }
        return list;
    }

    /** The named field of the model class or one of its superclasses, made accessible. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Object obj, Field f) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
