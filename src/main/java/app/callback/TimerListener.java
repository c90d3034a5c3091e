/*
 * Screen callbacks for an update payload, a root warning, submit toggling, OTP choice and a login
 * error.
 */
package app.callback;

public interface TimerListener {

    void showUpdateRequired(String payload);

    void showRootWarning();

    void enableSubmitButton();

    void disableSubmitButton();

    void openChooseOtp();

    void showLoginError();

}
