/*
 * Realm migration hook that leaves the data as it is for every pair of versions, and that makes
 * all instances equal under one shared hash code.
 */
package app.otp.core.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Migration of the default database (schema version 8). No older schema needs changes. Every
 * instance is equal, because each configuration of the same file makes a new one.
 */
public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseMigration;
    }

    @Override
    public int hashCode() {
        // The value is fixed per class and agrees with equals, which accepts subclass instances as
        // well.
        return DatabaseMigration.class.hashCode();
    }
}
