/*
 * Two no-argument outcomes for a pattern: failed or saved.
 */
package app.callback;

public interface SyncListener {
    void onPatternFailed();
    void onPatternSaved();
}
