/*
 * Provides one shared instance through INSTANCE; the private constructor prevents creating any
 * other.
 */
package app.ui.view;

public final class Sentinel {
    static final Sentinel INSTANCE = new Sentinel();

    private Sentinel() {
    }
}
