/*
 * Thread-local source giving each thread its own new, empty d_2 on first get.
 */
package io.realm.z1;

import io.realm.d1;

@SuppressWarnings("unused")
class b_2 extends ThreadLocal<d_2<d1>> {
  /**
   * The owner argument is not stored.
   */
  b_2(e_2 owner) {}

  @Override protected d_2<d1> initialValue() {
    return new d_2<>();
  }
}
