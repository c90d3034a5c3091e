package app.otp.session;

import app.callback.ProgressListener;
import app.callback.RetryListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import mvp.module.core.presenter.ChangeWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.HashUtils;

public class PasswordChecker {

    private ProgressListener listener;
    private Realm realm;

    /**
     * Replaces the stored password hash if the given security key matches a stored user.
     *
     * @param event       The callback that is wrapped to receive the outcome.
     * @param securityKey The key to look the user up by.
     * @param password    The new password.
     */
    public void changePassword(RetryListener event, String securityKey, String password) {

        listener = new ChangeWrapper(event);

        // Records store the hex digest, not the key itself, so the lookup must hash the key first.
        String pwdKey = HashUtils.toHexDigest(securityKey);

        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-126694953913968L));
        b.encryptionKey(Global.realmKey);

        realm = Realm.getInstance(b.build());
        RealmQuery<Transaction> typeQuery = realm.where(Transaction.class);
        typeQuery.equalTo(TextLookup.lookup(-126759378423408L), pwdKey);
        Transaction transaction = typeQuery.findFirst();

        if (transaction == null)
            listener.onNotFound();
        else {
            realm.beginTransaction();
            // The new password is also stored as a hex digest.
            transaction.writeTitle(HashUtils.toHexDigest(password));
            // The listener runs inside the write transaction, before the commit.
            listener.onSuccess();
            realm.commitTransaction();
        }
        realm.close();

    }

}
