// A small stand-in for Realm Java's RealmObject (the Realm AAR holds only Android native libraries
// that cannot load on this JVM): the base class of the models.
package io.realm;

/**
 * Empty here; Realm's RealmObject has methods such as isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
