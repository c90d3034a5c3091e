package io.realm.s1;

/**
 * Implements a; its constructor throws NullPointerException for a null Boolean.
 */
public class b_2 implements a  {
    public b_2(Boolean value) {
        // Unboxing rejects a null value.
        value.booleanValue();
    }
}
