/*
 * Declares register with a context and a password, plus registered, stop and result callbacks.
 */
package app.callback;

import android.content.Context;

import ir.dorlevel.dorlevel.helper.Global;

public interface ServerListener {

    void onRegistered();

    void onStop();

    void register(Context context, String password);

    void onResult(Global.ResultCode result);

}
