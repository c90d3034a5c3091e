// A small stand-in for Realm Java's RealmMigration (the Realm AAR holds only Android native
// libraries that cannot load on this JVM).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
