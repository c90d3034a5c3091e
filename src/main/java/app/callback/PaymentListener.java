/*
 * Declares verifyCard with a context, an OTP code and a card number, plus completion, result and
 * failed-verification callbacks.
 */
package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface PaymentListener {

    void onComplete();

    void onResult(Global.ResultCode result);

    void onVerificationFailed();

    void verifyCard(Context context, String otpCode, String cardNumber);

}
