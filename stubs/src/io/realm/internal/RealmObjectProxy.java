// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (Realm's native library does not load on this JVM).
package io.realm.internal;

/**
 * Implemented by generated proxy subclasses in real Realm. The in-memory Realm stores the model
 * instances themselves, so no class implements this and the models' instanceof checks are false.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
