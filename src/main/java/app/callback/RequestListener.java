/*
 * Declares addInternetOtp with a context, user code, pin, phone and count, plus error, completion
 * and result callbacks.
 */
package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface RequestListener  {

    void onError(int errorCode);

    void addInternetOtp(Context context, String userCode, String pin, String phone, int count);

    void onComplete();

    void onResult(Global.ResultCode result);

}
