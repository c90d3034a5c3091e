/*
 * Empty interface that declares no methods, so any class can implement it.
 */
package ir.dorlevel.dorlevel.helper;

public interface Callback {
}
