package app.otp.session;

import android.content.Context;

import app.model.Transaction;
import app.util.crypto.TextLookup;

import io.realm.RealmQuery;
import io.realm.o0;

import ir.dorlevel.dorlevel.helper.ServerCertVerifier;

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
        o0 realm;
        int responseCode;
        Transaction defaultEntity;

        // REQUEST
        responseCode = ServerCertVerifier.verifyServerCertificate(context);
        // Only a 2xx result clears the counters. Any other code leaves them as they are.
        if ((200 <= responseCode && responseCode <= 299)) {
            realm = o0.q0(owner.realmConfig);

            RealmQuery<Transaction> query = realm.w0(Transaction.class);
            query.d(TextLookup.get(-599009070704L), token);
            defaultEntity = query.g();
            realm.t();
            // This clears the failure window but keeps updatedAt. It assumes the lookup found a
            // record.
            defaultEntity.writeAmount(0);
            defaultEntity.writeCreatedAt(null);
            realm.J();
        }
    }
}
