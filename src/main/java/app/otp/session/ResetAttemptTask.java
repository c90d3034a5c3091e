package app.otp.session;

import android.content.Context;

import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.RealmQuery;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.ServerCertVerifier;

import java.net.HttpURLConnection;

/**
 * Runs after a successful login. The token is the hashed value that OtpController.login looked up.
 */
class ResetAttemptTask implements Runnable {
    final String token;
    final OtpController owner;
    final Context context;

    ResetAttemptTask(OtpController owner, Context context, String token) {
        this.owner = owner;
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        Realm realm;
        int responseCode;
        Transaction record;

        // REQUEST
        responseCode = ServerCertVerifier.verifyServerCertificate(context);
        // Only a 2xx result clears the counters. Any other code leaves them as they are.
        if ((HttpURLConnection.HTTP_OK <= responseCode && responseCode <= 299)) {
            realm = Realm.getInstance(owner.realmConfig);

            RealmQuery<Transaction> query = realm.where(Transaction.class);
            query.equalTo(TextLookup.lookup(-599009070704L), token);
            record = query.findFirst();
            realm.beginTransaction();
            // This clears the failure window but keeps updatedAt. It assumes the lookup found a
            // record.
            record.writeAmount(0);
            record.writeCreatedAt(null);
            realm.commitTransaction();
            realm.close();
        }
    }
}
