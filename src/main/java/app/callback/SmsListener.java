/*
 * Declares verifyCode with a context, phone and code, plus error, completion and result callbacks.
 */
package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface SmsListener {

    void onError(int errorCode);

    void verifyCode(Context context, String phone, String code);

    void onComplete();

    void onResult(Global.ResultCode result);

}
