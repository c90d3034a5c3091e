/*
 * Empty interface with no methods, implemented by e_2.
 */
package io.realm.z1;

public interface f_2 {}
