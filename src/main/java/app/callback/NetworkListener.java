/*
 * Shows a result dialog, signals failed verification, or opens registration.
 */
package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface NetworkListener {

    void showResultDialog(Global.ResultCode result);

    void onVerificationFailed();

    void openRegisterScreen();

}
