/*
 * Opens the phone-number or panel screen, or shows a registration result.
 */
package app.callback;

import ir.dorlevel.dorlevel.helper.Global;

public interface SessionListener {

    void openPhoneNumber();

    void openPanel();

    void showRegisterResult(Global.ResultCode result);

}
