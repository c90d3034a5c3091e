package app.otp.session;

import android.content.Context;
import android.os.Build;

import app.callback.SessionListener;

import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Registers this device with the bank's server in the background. The server answers with a new
 * token, which UserRecordInserter stores with the phone in a new record of the default Realm (the
 * configuration RegisterActivity sets). The outcome goes to the owner's presenter: onRegistered leads on
 * to the phone-number screen, onResult reports a failure.
 */
class RegisterTask implements Runnable {
    final RegistrationHandler owner;
    final String phone;

    RegisterTask(RegistrationHandler owner, Context context, String phone, SessionListener listener) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("register", null,
                "device", Global.deviceId, "model", Global.deviceInfo, "sdk", Build.VERSION.SDK_INT);
        String token = call.ok() ? call.answer.optString("token", null) : null;
        if (token == null) {
            owner.view.onResult(failure(call.status));
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new UserRecordInserter(this, phone, token));
        realm.close();
        owner.view.onRegistered();
    }

    /** The codes RegisterActivity.showRegisterResult shows; a 2xx answer without a token fails. */
    static Global.ResultCode failure(int status) {
        if (status == BankRequest.TIMED_OUT) return Global.ResultCode.TIMEOUT;
        if (status < 0) return Global.ResultCode.CONNECTION_ERROR;
        if (status == 400) return Global.ResultCode.BAD_REQUEST;
        if (status == 401 || status == 403) return Global.ResultCode.UNAUTHORIZED;
        if (status >= 500) return Global.ResultCode.SERVER_ERROR;
        return Global.ResultCode.FAILED;
    }
}
