/*
 * Thread-local source giving each thread its own new, empty d_2 on first get.
 */
package io.realm.z1;

import io.realm.g1;

@SuppressWarnings("unused")
class c_2 extends ThreadLocal<d_2<g1>> {
  /**
   * The owner argument is not stored.
   */
  c_2(e_2 owner) {}

  @Override protected d_2<g1> initialValue() {
    return new d_2<>();
  }
}
