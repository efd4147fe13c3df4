// Stand-in for Realm Java's io.realm.RealmList (Realm's native library does not load on this JVM).
package io.realm;

import java.util.ArrayList;

/** The to-many field of a model; in the in-memory Realm a plain list of the linked objects. */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
    public RealmList() {
    }
}
