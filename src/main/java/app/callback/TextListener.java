/*
 * Version-check outcomes: update text is available, or the app is already on the latest version.
 */
package app.callback;

public interface TextListener {

    void onUpdateAvailable(String text);

    void onLatestVersion();

}
