/*
 * Posts the card, code, mobile and count to card/request. A ticket in the answer starts the second
 * stage through owner.saveRecord, passing the card the server returned (or the one sent), the
 * ticket, the mobile and the seconds. Every failure goes through report, which SaveRecordTask
 * reuses.
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

import android.content.Context;

import app.callback.ActionListener;
import app.callback.StateListener;

import ir.dorlevel.dorlevel.helper.Global;

import org.json.JSONObject;

/**
 * First stage of adding a card: sends the card number, its one-time code, the mobile number and the
 * wanted number of passwords to the bank's server with the stored token. The server answers with a
 * ticket for the card, which goes with the rest of the answer to the owner's saveRecord, the second
 * stage.
 */
class RequestOtpTask implements Runnable {
    final RecordSaver owner;
    final Context activity;
    final String card;
    final String code;
    final String token;
    final ActionListener wrappedEvent;
    final String mobile;
    final int count;

    RequestOtpTask(RecordSaver owner, Context activity, String card, String code, String token, ActionListener wrappedEvent, String mobile, int count, StateListener event) {
        this.owner = owner;
        this.activity = activity;
        this.card = card;
        this.code = code;
        this.token = token;
        this.wrappedEvent = wrappedEvent;
        this.mobile = mobile;
        this.count = count;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("card/request", token,
                "card", card, "code", code, "mobile", mobile, "count", count);
        JSONObject answer = call.answer;
        // ok() is tested first, so answer is non-null before has() is called; a missing seconds
        // value becomes 0.
        if (call.ok() && answer.has("ticket")) {
            owner.saveRecord(activity, wrappedEvent, answer.optString("card", card), answer.optString("ticket"),
                    mobile, null, answer.optInt("seconds"));
        } else {
            report(wrappedEvent, call.status);
        }
    }

    /** The codes AddCardActivity.onResult shows; other HTTP statuses go to its error message by number. */
    static void report(ActionListener listener, int status) {
        // For example, -3 and a 200 without a ticket both give FAILED, and 404 gives REJECTED. A
        // 400 or 500 reaches onError with that number.
        if (status < 0 || (HTTP_OK <= status && status <= 299)) {
            listener.onResult(Global.ResultCode.FAILED);
        } else if (status == HTTP_FORBIDDEN || status == HTTP_NOT_FOUND) {
            listener.onResult(Global.ResultCode.REJECTED);
        } else {
            listener.onError(status);
        }
    }
}
