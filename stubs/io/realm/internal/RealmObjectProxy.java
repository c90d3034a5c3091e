// A small stand-in for Realm Java's RealmObjectProxy (the Realm AAR holds only Android native
// libraries that cannot load on this JVM). No model here is a proxy; the interface only has to exist.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
