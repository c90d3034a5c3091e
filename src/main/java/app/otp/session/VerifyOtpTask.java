/*
 * Posts the user, code, mobile and count to internet/request. A ticket starts the second stage
 * through owner.updateRecord, with the user and count the server returned (or the ones sent) plus
 * the mobile. A 403 or 404 means invalid data, and everything else goes to report, which
 * UpdateRecordTask reuses.
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

import android.content.Context;

import app.callback.RequestListener;
import app.callback.ResultListener;

import ir.dorlevel.dorlevel.helper.Global;

import org.json.JSONObject;

/**
 * First stage of adding an internet-bank user: sends the user code, its one-time code, the mobile
 * number and the wanted number of passwords to the bank's server with the stored token. The server
 * answers with a ticket, which goes with the rest of the answer to the owner's updateRecord, the
 * second stage.
 */
class VerifyOtpTask implements Runnable {
    final RecordUpdater owner;
    final Context activity;
    final String user;
    final String code;
    final String token;
    final RequestListener wrappedEvent;
    final String mobile;
    final int count;

    VerifyOtpTask(RecordUpdater owner, Context activity, String user, String code, String token, RequestListener wrappedEvent, String mobile, int count, ResultListener event) {
        this.owner = owner;
        this.activity = activity;
        this.user = user;
        this.code = code;
        this.token = token;
        this.wrappedEvent = wrappedEvent;
        this.mobile = mobile;
        this.count = count;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("internet/request", token,
                "user", user, "code", code, "mobile", mobile, "count", count);
        JSONObject answer = call.answer;
        // ok() is checked first, so answer is non-null here; a 2xx answer without a ticket falls
        // to report as RESPONSE_ERROR.
        if (call.ok() && answer.has("ticket")) {
            owner.updateRecord(activity, wrappedEvent, answer.optString("user", user), answer.optString("ticket"),
                    null, mobile, answer.optInt("count", count));
        } else if (call.status == HTTP_FORBIDDEN || call.status == HTTP_NOT_FOUND) {
            // The bank does not know the user or refused the code.
            wrappedEvent.onResult(Global.ResultCode.INVALID_DATA);
        } else {
            report(wrappedEvent, call.status);
        }
    }

    /** The codes AddInternetOTPActivity.showResult shows; other HTTP statuses go to its error message by number. */
    static void report(RequestListener listener, int status) {
        // TIMED_OUT comes before the general negative test, and the 2xx range comes before the 500
        // test. Examples: -3 gives TIMEOUT_ERROR, -2 gives CONNECTION_ERROR, 200 gives
        // RESPONSE_ERROR, 502 gives SERVER_ERROR, and 400 gives onError(400).
        if (status == BankRequest.TIMED_OUT) {
            listener.onResult(Global.ResultCode.TIMEOUT_ERROR);
        } else if (status < 0) {
            listener.onResult(Global.ResultCode.CONNECTION_ERROR);
        } else if (HTTP_OK <= status && status <= 299) {
            listener.onResult(Global.ResultCode.RESPONSE_ERROR);
        } else if (status >= 500) {
            listener.onResult(Global.ResultCode.SERVER_ERROR);
        } else {
            listener.onError(status);
        }
    }
}
