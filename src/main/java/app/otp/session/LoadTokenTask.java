/*
 * Posts the phone and code to phone/verify. On success it writes the returned token and phone into
 * the first Transaction record inside one transaction; otherwise it turns the status into a single
 * wrapper callback. Exactly one of onComplete, onResult or onError runs per run().
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

import android.content.Context;

import app.callback.CodeListener;
import app.callback.SmsListener;
import app.model.Transaction;

import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Sends the phone and the code the user typed to the bank's server, with the stored token. When
 * the server accepts the code it answers with a new token for the verified phone; both are stored
 * in the owner's Transaction record (token in the code field, phone in the description) and the
 * wrapper's onComplete follows.
 */
class LoadTokenTask implements Runnable {
    final TokenLoader owner;
    final String phone;
    final String code;
    final String token;
    final SmsListener wrapper;

    LoadTokenTask(TokenLoader owner, Context activity, String phone, String code, String token, SmsListener wrapper, CodeListener taskEvent) {
        this.owner = owner;
        this.phone = phone;
        this.code = code;
        this.token = token;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("phone/verify", token, "phone", phone, "code", code);
        // ok() guarantees that answer is non-null here. A missing token falls back to null, so a
        // 2xx answer without one takes the failure branches.
        String newToken = call.ok() ? call.answer.optString("token", null) : null;
        if (newToken != null) {
            // Opened on this thread, because a Realm instance stays on the thread that opened it.
            Realm realm = Realm.getInstance(owner.realmConfig);
            Transaction user = realm.where(Transaction.class).findFirst();
            realm.beginTransaction();
            // With no record nothing is written, yet the empty transaction still commits and
            // onComplete still follows.
            if (user != null) {
                user.writeCode(newToken);
                user.writeDescription(call.answer.optString("phone", phone));
            }
            realm.commitTransaction();
            realm.close();
            wrapper.onComplete();
        } else if (call.status < 0) {
            wrapper.onResult(Global.ResultCode.NO_CONNECTION);
        } else if (call.status == HTTP_FORBIDDEN) {
            wrapper.onResult(Global.ResultCode.REJECTED);
        } else if (call.status == HTTP_NOT_FOUND) {
            wrapper.onResult(Global.ResultCode.NOT_FOUND);
        } else if (call.status == HTTP_GONE) {
            wrapper.onResult(Global.ResultCode.EXPIRED);
        } else if (call.status == 429) {
            wrapper.onResult(Global.ResultCode.BLOCKED);
        } else if (call.status >= 500 || call.status < 300) {
            // A 2xx answer without a token counts as a server fault too.
            wrapper.onResult(Global.ResultCode.SERVER_ERROR);
        } else {
            // Other statuses (401, 405...) go to the screen's error message by number.
            wrapper.onError(call.status);
        }
    }
}
