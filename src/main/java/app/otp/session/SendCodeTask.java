/*
 * Posts the phone and the numeric code to phone/code, with the code sent as a decimal string, and
 * says nothing on success. MessageTask shares its failure mapping.
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import android.content.Context;

import app.callback.ChangeListener;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Asks the bank's server to send the verification code that OtpIssuer made to the phone by SMS,
 * with the stored token. Only a failure is reported, through the owner's listener: the screen
 * moves on to the code entry without waiting.
 */
class SendCodeTask implements Runnable {
    final OtpIssuer owner;
    final String phone;
    final int messageCode;
    final String token;

    SendCodeTask(OtpIssuer owner, Context context, String phone, int messageCode, String token, ChangeListener listener) {
        this.owner = owner;
        this.phone = phone;
        this.messageCode = messageCode;
        this.token = token;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("phone/code", token,
                "phone", phone, "code", String.valueOf(messageCode));
        // ok() is also false for a 2xx answer without a JSON object, which then reports
        // SERVER_ERROR.
        if (!call.ok()) {
            owner.listener.onResult(failure(call.status));
        }
    }

    /** The codes GetPhoneNumberActivity.showResultDialog shows. */
    static Global.ResultCode failure(int status) {
        // The specific negatives come before the general one. Examples: -1 gives NO_INTERNET, -3
        // gives TIMEOUT, -2 gives CONNECTION_ERROR, 403 gives UNAUTHORIZED, and 404 or 500 gives
        // SERVER_ERROR.
        if (status == BankRequest.NO_NETWORK) return Global.ResultCode.NO_INTERNET;
        if (status == BankRequest.TIMED_OUT) return Global.ResultCode.TIMEOUT;
        if (status < 0) return Global.ResultCode.CONNECTION_ERROR;
        if (status == HTTP_BAD_REQUEST) return Global.ResultCode.WRONG_FORMAT;
        if (status == HTTP_UNAUTHORIZED || status == HTTP_FORBIDDEN) return Global.ResultCode.UNAUTHORIZED;
        return Global.ResultCode.SERVER_ERROR;
    }
}
