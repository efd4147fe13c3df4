// Stand-in for Realm Java's io.realm.RealmResults (Realm's native library does not load on this JVM).
package io.realm;

import java.util.AbstractList;

/** The objects matching a query, re-evaluated on every access as real results auto-update. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    /** Deletes every current match; must run inside a write transaction. True if any was deleted. */
    public boolean deleteAllFromRealm() {
        query.realm.checkInTransaction();
        boolean deleted = false;
        for (E obj : query.matches()) {
            Realm.remove(obj);
            deleted = true;
        }
        return deleted;
    }
}
