package app.callback;

import android.content.Context;

/**
 * Callback for the result of a version check against the server.
 */
public interface ErrorListener {

    /**
     * Called when the server reports a newer version than the current one.
     *
     * @param body The response body from the server.
     */
    void onUpdateAvailable(String body);

    /**
     * Starts the version check; CertificateCheckTask never calls this.
     */
    void checkUpdate(Context context);

    /**
     * Called when the current version is not older than the one the server reports.
     */
    void onUpToDate();

}
