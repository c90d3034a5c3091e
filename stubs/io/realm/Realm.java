// A small stand-in for Realm Java (io.realm:realm-android-library), whose AAR holds only Android
// native libraries that cannot load on this JVM. It keeps the objects in memory in this JVM, one
// store per configuration name, and fails where Realm fails for the calls the app makes.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {

    /** What Realm keeps in a file: the schema version (-1 = no schema yet) and the objects per class. */
    static final class Store {
        long version = -1;
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    // As in Realm, getInstance on one thread returns the same reference-counted instance per name.
    private static final ThreadLocal<Map<String, Realm>> CACHE = ThreadLocal.withInitial(HashMap::new);
    private static boolean initialized;
    private static volatile RealmConfiguration defaultConfiguration;

    private final String name;
    private final Store store;
    private final Map<String, Realm> cache;
    private final List<Object> created = new ArrayList<>(); // made in the open write, stored at commit
    private int references;
    private boolean inTransaction;

    private Realm(String name, Store store, Map<String, Realm> cache) {
        this.name = name;
        this.store = store;
        this.cache = cache;
    }

    /** The first call also sets the default configuration ("default.realm"), as Realm does. */
    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        if (!initialized) {
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` or `Realm.setDefaultConfiguration(..)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Map<String, Realm> cache = CACHE.get();
        Realm realm = cache.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration.getRealmFileName(), open(configuration), cache);
            cache.put(realm.name, realm);
        }
        realm.references++;
        return realm;
    }

    static synchronized Store store(String name) {
        return STORES.computeIfAbsent(name, key -> new Store());
    }

    // A store without a schema takes the configuration's version; a lower stored version is migrated.
    private static Store open(RealmConfiguration configuration) {
        Store store = store(configuration.getRealmFileName());
        synchronized (store) {
            long stored = store.version;
            long wanted = configuration.getSchemaVersion();
            if (stored > wanted) {
                throw new IllegalArgumentException("Provided schema version " + wanted + " is less than last set version " + stored + ".");
            }
            if (stored >= 0 && stored < wanted && configuration.getMigration() != null) {
                try (DynamicRealm dynamicRealm = new DynamicRealm(store)) {
                    configuration.getMigration().migrate(dynamicRealm, stored, wanted);
                }
            }
            store.version = wanted;
        }
        return store;
    }

    /** Nothing to compact in memory. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        // Always true with nothing done, whereas Realm compacts the file and returns false when it
        // cannot.
        return true;
    }

    /**
     * Empties the store of that name (tests use it to start empty). It is emptied in place, so an
     * instance left open (the app leaves some open on the main thread) sees it empty too.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // Realm throws IllegalStateException here while any instance of the configuration is still
        // open; this stub never does.
        Store store = STORES.get(configuration.getRealmFileName());
        if (store == null) return false;
        synchronized (store) {
            store.tables.clear();
            store.version = -1;
        }
        return true;
    }

    public boolean isClosed() {
        return references <= 0;
    }

    void checkOpen() {
        // Only the reference count is checked here; Realm also throws when an instance is used
        // from a thread other than the one that opened it.
        if (isClosed()) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction in " + name);
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            for (Object object : created) {
                store.tables.computeIfAbsent(object.getClass(), key -> new ArrayList<>()).add(object);
            }
        }
        created.clear();
        inTransaction = false;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            // Realm cancels the transaction here and so also rolls back field changes on stored
            // objects.
            created.clear(); // the write is dropped (field changes on stored objects stay)
            inTransaction = false;
            throw e;
        }
    }

    /** Makes the object with its no-argument constructor and puts the key into its first declared field. */
    public <E> E createObject(Class<E> clazz, Object primaryKey) {
        checkInTransaction();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            // Nothing checks for a duplicate key; Realm throws when an object with that primary
            // key already exists, and when the class has no primary key.
            RealmQuery.fields(clazz).get(0).set(object, primaryKey);
            created.add(object);
            return object;
        } catch (ReflectiveOperationException | IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /** The stored objects of the class, then those made in this instance's open write. */
    List<Object> rows(Class<?> clazz) {
        List<Object> rows = new ArrayList<>();
        synchronized (store) {
            rows.addAll(store.tables.getOrDefault(clazz, List.of()));
        }
        for (Object object : created) {
            if (object.getClass() == clazz) rows.add(object);
        }
        return rows;
    }

    boolean delete(List<?> objects) {
        checkInTransaction();
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        doomed.addAll(objects);
        boolean deleted = created.removeIf(doomed::contains);
        synchronized (store) {
            for (List<Object> table : store.tables.values()) {
                deleted |= table.removeIf(doomed::contains);
            }
        }
        return deleted;
    }

    /** Releases one reference; at the last one the instance closes and an open write is dropped. */
    @Override
    public void close() {
        if (isClosed() || --references > 0) return;
        created.clear();
        inTransaction = false;
        cache.remove(name, this);
    }
}
