/*
 * A single no-argument start callback with no return value.
 */
package app.callback;

public interface ResetListener {

    void start();

}
