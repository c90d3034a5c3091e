/*
 * Empty interface with no methods, implemented by b_2 in this package.
 */
package io.realm.s1;

public interface a {}
