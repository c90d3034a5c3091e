/*
 * Shows an update payload, an info message or a blocked message, or navigates onward.
 */
package app.callback;

public interface StatusListener {

    void showUpdateRequired(String payload);

    void navigateToOtp();

    void showInfoDialog();

    void showBlockedMessage();

}
