/*
 * Thread-local source giving each thread its own new, empty d_2 on first get.
 */
package io.realm.z1;

import io.realm.n1;

@SuppressWarnings("unused")
class a extends ThreadLocal<d_2<n1>> {
  /**
   * The owner argument is not stored.
   */
  a(e_2 owner) {}

  @Override protected d_2<n1> initialValue() {
    return new d_2<>();
  }
}
