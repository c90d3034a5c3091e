/*
 * Two no-argument callbacks: show an error dialog, or open the panel.
 */
package app.callback;

public interface RetryListener {

    void showErrorDialog();

    void openPanel();
}
