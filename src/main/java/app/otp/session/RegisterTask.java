/*
 * Posts the device id, model and SDK level to register without a token. If the answer holds a
 * token, it writes the new user record in one default-Realm transaction and calls onRegistered.
 * Any other outcome is reduced by failure() to a single result code, and the presenter is reached
 * through owner.view.
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import android.content.Context;
import android.os.Build;

import app.callback.SessionListener;

import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Registers this device with the bank's server in the background. The server answers with a new
 * token, which UserRecordInserter stores with the password in a new record of the default Realm
 * (the configuration RegisterActivity sets). The outcome goes to the owner's presenter:
 * onRegistered leads on to the phone-number screen, onResult reports a failure.
 */
class RegisterTask implements Runnable {
    final RegistrationHandler owner;
    final String password;

    RegisterTask(RegistrationHandler owner, Context context, String password, SessionListener listener) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("register", null,
                "device", Global.deviceId, "model", Global.deviceInfo, "sdk", Build.VERSION.SDK_INT);
        // A 2xx answer without a token counts as a failure, and failure() maps it to FAILED.
        String token = call.ok() ? call.answer.optString("token", null) : null;
        if (token == null) {
            owner.view.onResult(failure(call.status));
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction commits when UserRecordInserter returns, and cancels the transaction
        // if it throws.
        realm.executeTransaction(new UserRecordInserter(this, password, token));
        realm.close();
        owner.view.onRegistered();
    }

    /** The codes RegisterActivity.showRegisterResult shows; a 2xx answer without a token fails. */
    static Global.ResultCode failure(int status) {
        // TIMED_OUT must be tested before the general negative check. Examples: -3 gives TIMEOUT,
        // -1 or -2 gives CONNECTION_ERROR, 404 gives FAILED, and 503 gives SERVER_ERROR.
        if (status == BankRequest.TIMED_OUT) return Global.ResultCode.TIMEOUT;
        if (status < 0) return Global.ResultCode.CONNECTION_ERROR;
        if (status == HTTP_BAD_REQUEST) return Global.ResultCode.BAD_REQUEST;
        if (status == HTTP_UNAUTHORIZED || status == HTTP_FORBIDDEN) return Global.ResultCode.UNAUTHORIZED;
        if (status >= 500) return Global.ResultCode.SERVER_ERROR;
        return Global.ResultCode.FAILED;
    }
}
