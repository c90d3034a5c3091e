/*
 * Shows an integer error or a Global.ResultCode, or opens an OTP screen.
 */
package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface ResultListener {

    void showErrorMessage(int errorCode);

    void showResult(Global.ResultCode result);

    void openInternetOtpScreen();

}
