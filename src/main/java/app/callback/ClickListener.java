/*
 * A single no-argument start callback; each implementation decides what starting does.
 */
package app.callback;

public interface ClickListener {
    public void start();
}
