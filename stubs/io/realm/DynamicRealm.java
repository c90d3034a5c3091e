// A small stand-in for Realm Java's DynamicRealm (the Realm AAR holds only Android native libraries
// that cannot load on this JVM). Opening it makes the store if absent, without a schema version.
package io.realm;

import java.io.Closeable;

public class DynamicRealm implements Closeable {
    private final Realm.Store store;
    private boolean closed;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        return new DynamicRealm(Realm.store(configuration.getRealmFileName()));
    }

    /** The stored schema version; -1 while no typed Realm has opened the store yet. */
    public long getVersion() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        synchronized (store) {
            return store.version;
        }
    }

    @Override
    public void close() {
        // Only this object is marked closed; no store, cache entry or reference count is released.
        closed = true;
    }
}
