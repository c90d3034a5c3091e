/*
 * Generic class with no fields; its constructor builds an IdentityHashMap and does not keep it.
 */
package io.realm.z1;

import java.util.IdentityHashMap;

@SuppressWarnings("unused")
class d_2<K> {
  d_2() {
    new IdentityHashMap<>();
  }
}
