package app.otp.session;

import android.content.Context;

import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.Realm;
import io.realm.RealmQuery;

import ir.dorlevel.dorlevel.helper.ServerCertVerifier;

import java.net.HttpURLConnection;

/**
 * Runs off the main thread. After a successful certificate check it clears the failure counters of
 * the record matching pattern.
 */
class ResponseCodeTask implements Runnable {

    final Context context;
    final String pattern;
    final OtpManager owner;

    ResponseCodeTask(OtpManager owner, Context context, String pattern) {
        this.owner = owner;
        this.context = context;
        this.pattern = pattern;
    }

    @Override
    public void run() {

        int statusCode = ServerCertVerifier.verifyServerCertificate(context);

        // Only a 2xx result from the check resets the counters. Any other status leaves them as
        // they are.
        if (HttpURLConnection.HTTP_OK <= statusCode && statusCode <= 299) {

            // Opened on this background thread, because Realm instances cannot be shared across
            // threads.
            Realm realm = Realm.getInstance(owner.realmConfig);
            RealmQuery<Transaction> typeQuery = realm.where(Transaction.class);
            typeQuery.equalTo(TextLookup.lookup(-63357071199856L), pattern);
            // A record matching pattern must exist, because the result is used without a null check.
            Transaction user = typeQuery.findFirst();

            realm.beginTransaction();
            user.writeAmount(0); // Reset attempts
            user.writeCreatedAt(null);
            realm.commitTransaction();
            realm.close();
        }
    }
}
