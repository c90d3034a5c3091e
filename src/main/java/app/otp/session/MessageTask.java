/*
 * Reads the stored token from the first Transaction record and closes the Realm. It then posts the
 * card and code to card/verify and calls exactly one presenter callback. When there is no record
 * the token is null, so the request goes without an Authorization header.
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

import android.content.Context;

import app.callback.NetworkListener;
import app.callback.PaymentListener;
import app.model.Transaction;

import io.realm.Realm;

/**
 * Sends a card number and its one-time code to the bank's server to check them, with the token
 * stored in the owner's Realm. A match goes to the presenter's onComplete, a refused card or code
 * to onVerificationFailed, anything else to onResult.
 */
class MessageTask implements Runnable {
    final MessageSender owner;
    final String card;
    final PaymentListener presenter;
    final String code;

    MessageTask(MessageSender owner, String card, PaymentListener presenter, Context context, String code, NetworkListener listener) {
        this.owner = owner;
        this.card = card;
        this.presenter = presenter;
        this.code = code;
    }

    @Override
    public void run() {
        // Read on this thread, because a Realm instance stays on the thread that opened it.
        Realm realm = Realm.getInstance(owner.realmConfig);
        Transaction user = realm.where(Transaction.class).findFirst();
        String token = user != null ? user.readCode() : null;
        // Closed before the network call, so the Realm is not held open through waits of up to 10
        // s; the token has already been read out.
        realm.close();

        BankRequest call = BankRequest.post("card/verify", token, "card", card, "code", code);
        // For example, a 200 with JSON calls onComplete and a 403 or 404 calls
        // onVerificationFailed. A -1 reaches onResult as NO_INTERNET, and a 200 without JSON
        // reaches it as SERVER_ERROR.
        if (call.ok()) {
            presenter.onComplete();
        } else if (call.status == HTTP_FORBIDDEN || call.status == HTTP_NOT_FOUND) {
            presenter.onVerificationFailed();
        } else {
            // ForgotPasswordActivity.showResultDialog knows the same codes as the phone-number screen.
            presenter.onResult(SendCodeTask.failure(call.status));
        }
    }
}
