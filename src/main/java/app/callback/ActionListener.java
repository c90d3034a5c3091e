/*
 * Declares an addCard request taking a context, codes and a count, plus error, completion and
 * result callbacks.
 */
package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface ActionListener {

    void onError(int errorCode);

    void addCard(Context context, String cardCode, String password, String mobile, int otpCodeCount);

    void onComplete();

    void onResult(Global.ResultCode result);

}
