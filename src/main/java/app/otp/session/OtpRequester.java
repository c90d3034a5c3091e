package app.otp.session;

import android.content.Context;

import app.callback.DialogListener;
import app.callback.LoginListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import mvp.module.core.presenter.LoginWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.HashUtils;

import java.util.Date;

public class OtpRequester {

    private DialogListener listener;

    private RealmConfiguration realmConfig;

    public OtpRequester() {

        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-113724152680048L));
        b.encryptionKey(Global.realmKey);

        realmConfig = b.build();
    }

    // True while a lock set at most 15 minutes ago is in effect
    private boolean isLockedOut() {

        // Checks only the first stored record. With no record or no lock time, the result is
        // false.
        Realm realm = Realm.getInstance(realmConfig);
        Transaction user = realm.where(Transaction.class).findFirst();

        boolean locked = false;
        if (user != null && user.readUpdatedAt() != null) {

            Date updatedTime = user.readUpdatedAt();
            long diffInMin = (new Date().getTime() - updatedTime.getTime()) / (1000 * 60);
            if (diffInMin <= 15) locked = true;
        }
        realm.close();
        return locked;
    }

    /**
     * Counts a failed check on the first stored record. With no record, nothing is counted.
     */
    private void recordAttempt() {

        Realm realm = Realm.getInstance(realmConfig);
        Transaction user = realm.where(Transaction.class).findFirst();

        if (user != null) {

            Date createdAt = user.readCreatedAt();
            Date now = new Date();

            if (createdAt == null) {
                realm.beginTransaction();
                user.writeCreatedAt(now);
                user.writeAmount(1);
                realm.commitTransaction();
                realm.close();
            } else {
                long diffInMin = (now.getTime() - createdAt.getTime()) / (1000 * 60);
                // Because minutes truncate, 5m59s after the first failure still falls inside the
                // window.
                if (diffInMin > 5) { // Reset if previous attempt was more than 5 minutes ago
                    realm.beginTransaction();
                    user.writeCreatedAt(now);
                    user.writeAmount(1);
                    realm.commitTransaction();
                    realm.close();
                } else if (user.readAmount() >= 2) { // Lock on the third failed attempt within 5 minutes
                    realm.beginTransaction();
                    user.writeCreatedAt(null);
                    user.writeAmount(0);
                    user.writeUpdatedAt(now);
                    realm.commitTransaction();
                    realm.close();
                } else {
                    realm.beginTransaction();
                    user.writeAmount(user.readAmount() + 1); // Increase count
                    realm.commitTransaction();
                    realm.close();
                }
            }
        } else {
            realm.close();
        }
    }

    /**
     * Checks the given key against the stored user. Failed checks are counted,
     * and too many of them lock further checks for a while.
     *
     * @param activity      The current Android context.
     * @param loginListener The callback that is wrapped to receive the outcome.
     * @param securityKey   The key to check.
     * @return Whether the key matched.
     */
    public boolean checkPassword(Context activity, LoginListener loginListener, String securityKey) {

        listener = new LoginWrapper(loginListener);

        // While locked, the key is neither hashed nor counted.
        if (!isLockedOut()) {

            // Hashed first because the stored value is a hex digest.
            String secret = HashUtils.toHexDigest(securityKey);

            Realm realm = Realm.getInstance(realmConfig);
            RealmQuery<Transaction> typeQuery = realm.where(Transaction.class);
            typeQuery.equalTo(TextLookup.lookup(-113788577189488L), secret);
            Transaction user = typeQuery.findFirst();

            if (user == null) {
                realm.close();

                // The listener is called before the failure is recorded.
                listener.onWrongCode();
                recordAttempt();

                return false;
            } else {

                realm.beginTransaction();
                // A match clears the failure counter and the window start.
                user.writeAmount(0);
                user.writeCreatedAt(null);
                realm.commitTransaction();
                realm.close();

                return true;
            }
        } else {

            listener.onLocked();
            return false;
        }
    }

}
