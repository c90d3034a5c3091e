// A small stand-in for Realm Java's RealmResults (the Realm AAR holds only Android native libraries
// that cannot load on this JVM): an unmodifiable list of the live objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        // A fixed snapshot taken when the query ran; Realm's results update as the store changes.
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes these objects from the store at once (inside a write, as Realm requires); the list empties. */
    public boolean deleteAllFromRealm() {
        boolean deleted = realm.delete(rows);
        rows.clear();
        return deleted;
    }
}
