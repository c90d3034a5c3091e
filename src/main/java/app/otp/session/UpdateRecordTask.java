/*
 * Posts the user and ticket to internet/save. A refusal (403, 404 or 409) is answered first, other
 * failures go through VerifyOtpTask.report, and a success writes the user, seed and count into the
 * first Transaction record. The callback runs only after the Realm is closed, and exactly one
 * callback is made per run.
 */
package app.otp.session;

import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;

import android.content.Context;

import app.callback.RequestListener;
import app.model.Transaction;

import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

import org.json.JSONObject;

/**
 * Second stage of adding an internet-bank user: hands the ticket from the first stage back to the
 * bank's server, which then registers the user for one-time passwords and answers with the user,
 * the seed and the number of passwords. These are stored in the owner's Transaction record
 * (merchant, reference, fee), which TransactionHelper builds the passwords from, and the
 * listener's onComplete follows.
 */
class UpdateRecordTask implements Runnable {
    final RecordUpdater owner;
    final String user;
    final String ticket;
    final int count;
    final String token;
    final RequestListener taskEvent;

    UpdateRecordTask(RecordUpdater owner, Context activity, String user, String timeout, String ticket, int count, String token, String mobile, RequestListener taskEvent) {
        this.owner = owner;
        this.user = user;
        this.ticket = ticket;
        this.count = count;
        this.token = token;
        this.taskEvent = taskEvent;
    }

    @Override
    public void run() {
        BankRequest call = BankRequest.post("internet/save", token, "user", user, "ticket", ticket);
        JSONObject answer = call.answer;
        // Tested before ok(), so these three statuses never reach report, even when they come with
        // a JSON body.
        if (call.status == HTTP_FORBIDDEN || call.status == HTTP_NOT_FOUND || call.status == HTTP_CONFLICT) {
            // The bank refused the ticket.
            taskEvent.onResult(Global.ResultCode.REGISTRATION_FAILED);
            return;
        }
        if (!call.ok() || !answer.has("seed")) {
            VerifyOtpTask.report(taskEvent, call.status);
            return;
        }
        // Opened on this thread, because a Realm instance stays on the thread that opened it.
        Realm realm = Realm.getInstance(owner.realmConfig);
        Transaction record = realm.where(Transaction.class).findFirst();
        // The transaction begins only when a record exists, so every begin is matched by a commit.
        if (record != null) {
            realm.beginTransaction();
            // Values from the answer win, and the sent user and count are only fallbacks; a seed
            // is required by the check above.
            record.writeMerchant(answer.optString("user", user));
            record.writeReference(answer.optString("seed"));
            record.writeFee(answer.optInt("count", count));
            realm.commitTransaction();
        }
        realm.close();
        // After close, record is only compared with null and its fields are not read.
        if (record != null) {
            taskEvent.onComplete();
        } else {
            // No registered device record to keep the user in.
            taskEvent.onResult(Global.ResultCode.REGISTRATION_FAILED);
        }
    }
}
