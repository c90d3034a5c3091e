/*
 * Builds one instance of each of the three thread-local sources on construction and otherwise
 * holds no state. Equality is by type alone.
 */
package io.realm.z1;

@SuppressWarnings("unused")
public class e_2 implements f_2 {

  static {  e.c.a strategy = e.c.a.LATEST; }

  /**
   * debugMode is not read, and the three sources are not stored.
   */
  public e_2(boolean debugMode) {
    new a(this);
    new b_2(this);
    new c_2(this);
  }

  @Override
  public boolean equals(Object obj) {
    // Any two e_2 instances are equal, so hashCode returns one constant to keep the equals and
    // hashCode contract.
    return obj instanceof e_2;
  }

  @Override
  public int hashCode() {
    return 37;
  }
}
