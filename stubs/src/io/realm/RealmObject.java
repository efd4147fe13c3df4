// Stand-in for Realm Java's io.realm.RealmObject (Realm's native library does not load on this JVM).
package io.realm;

/** Base of the model classes. An object is managed from Realm.createObject until it is deleted. */
public abstract class RealmObject {
    /** The Realm that created this object; null while unmanaged or after deletion. */
    Realm realm;

    /** Removes this object from the store. Must run inside a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by Realm or was already deleted");
        }
        realm.checkInTransaction();
        Realm.remove(this);
    }
}
