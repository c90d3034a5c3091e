/*
 * Declares requestOtp with a context and a phone, plus valid-number, invalid-number and result
 * callbacks.
 */
package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface ValidationListener {

    void onValidNumber();

    void requestOtp(Context context, String phone);

    void onInvalidNumber();

    void onResult(Global.ResultCode result);

}
