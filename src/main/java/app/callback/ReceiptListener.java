/*
 * Shows the OTP of one Card, or navigates to one of three other screens.
 */
package app.callback;

import app.model.Card;

public interface ReceiptListener {

    void showOtp(Card card);

    void goToRegister();

    void goToPhoneNumber();

    void goToAddOtp();

}
