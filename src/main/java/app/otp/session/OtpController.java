package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.ScreenListener;
import app.callback.TimerListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.res.presenter.LoginPresenterImpl;
import app.util.crypto.TextLookup;

import io.realm.RealmQuery;
import io.realm.RealmConfiguration;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.HashUtils;

import java.util.Date;

/**
 * This class opens a new database handle for each operation instead of keeping one.
 */
public class OtpController {
    ScreenListener listener;

    RealmConfiguration realmConfig;
    public OtpController() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-13672889519728L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
    }

    // region Helpers

    // True while the lockout set by updateAttemptCount is at most 15 minutes old.
    private boolean isLockedOut() {
        Realm realm;
        Transaction record;

        realm = Realm.getInstance(realmConfig);
        record = realm.where(Transaction.class).findFirst();
        Date date = record == null ? null : record.readUpdatedAt();

        realm.close();
        if (record == null) {
            return false;
        } else {
            if (date != null) {
                Date nowDate = new Date();
                // Minutes are whole and round down, so 15 min 59 s counts as 15 and the lockout
                // ends once 16 minutes have passed. A record with no updatedAt never counts as
                // locked.
                long diffInMin = (nowDate.getTime() - date.getTime()) / (60 * 1000);
                if (diffInMin <= 15) {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Counts wrong codes inside a 5-minute window that starts at the first failure. Failures at 0,
     * 2 and 4 minutes give 1, 2, then a lockout, while a failure at 6 minutes starts again at 1. A
     * lockout clears the window and stamps updatedAt for isLockedOut. With no record nothing is
     * counted.
     */
    private void updateAttemptCount() {
        long diffInMin;

        Realm realm;
        Transaction record;

        realm = Realm.getInstance(realmConfig);
        record = realm.where(Transaction.class).findFirst();
        if (record != null) {
            Date date = record.readCreatedAt();
            Date nowDate = new Date();
            if (date == null) {
                realm.beginTransaction();
                record.writeCreatedAt(nowDate);
                record.writeAmount(1);
                realm.commitTransaction();
                realm.close();
            } else {
                // Minutes round down, so 5 min 59 s gives 5 and stays in the window.
                diffInMin = (nowDate.getTime() - date.getTime()) / (60 * 1000);

                if (diffInMin > 5) {
                    // Reset to 1
                    realm.beginTransaction();
                    record.writeCreatedAt(nowDate);
                    record.writeAmount(1);
                    realm.commitTransaction();
                    realm.close();
                } else {
                    if (record.readAmount() >= 2) {
                        // Lock out
                        realm.beginTransaction();
                        record.writeCreatedAt(null);
                        record.writeAmount(0);
                        record.writeUpdatedAt(nowDate);
                        realm.commitTransaction();
                        realm.close();
                    } else {
                        // Increment
                        realm.beginTransaction();
                        record.writeAmount(record.readAmount() + 1);
                        realm.commitTransaction();
                        realm.close();
                    }
                }
            }
        } else {
            realm.close();
        }
    }

    // endregion

    // region Public

    /**
     * Asks the server for its version and notifies the listener when it is newer than the provided version.
     */
    public void checkUpdate(Context
                                        context, TimerListener listener, int localVersion) {
        Transaction record;
        String token;

        Runnable task;

        // This is replaced on every call, and PinnedVersionCheckLegacy reports an available update
        // through it.
        this.listener = new LoginPresenterImpl(listener);

        // region Solve Token First

        Realm realm = Realm.getInstance(realmConfig);
        record = realm.where(Transaction.class).findFirst();
        // A Transaction record must already exist, because readCode is called on it without a null
        // check.
        token = record.readCode();
        realm.close();

        // endregion

        task = new PinnedVersionCheckLegacy(this, context, token, localVersion, listener);
        AsyncTask.execute(task);
    }

    /**
     * Logs the user in if the hash of the provided code matches a stored record.
     */
    public boolean login(Context context, TimerListener listener, String
            password, boolean isFirst) {
        String token;

        Transaction record;
        Realm realm;

        boolean lockedOut;
        boolean result;

        this.listener = new LoginPresenterImpl(listener);

        // Set initial status
        result = false;

        // Locked out after repeated failures?
        lockedOut = isLockedOut();
        // While locked out, nothing is hashed, checked or counted.
        if (!lockedOut) {
            // Hash raw password
            token = HashUtils.toHexDigest(password);

            // Authenticate
            realm = Realm.getInstance(realmConfig);

            RealmQuery<Transaction> query = realm.where(Transaction.class);
            // The lookup matches the hex digest, so the stored field holds digests rather
            // than raw codes. ResetAttemptTask also receives the hash.
            query.equalTo(TextLookup.lookup(-13737314029168L), token);
            record = query.findFirst();

            if (record == null) {
                this.listener.onWrongCode();

                updateAttemptCount();
            } else {
                // With isFirst set, a record without a stored code is still accepted.
                if (record.readCode() == null && !isFirst) {
                    this.listener.onCodeMissing();
                } else {
                    AsyncTask.execute(new ResetAttemptTask(this, context, token));

                    // True only means the reset task was started. The counters are cleared later,
                    // in the background.
                    result = true;
                }
            }
            realm.close();
        } else {
            // Still locked out
            this.listener.onLocked();
        }

        return result;
    }

    // endregion
}
