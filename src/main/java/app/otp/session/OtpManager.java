package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.StatusListener;
import app.callback.ViewListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import core.mvp.otp.presenter.EasyAccessPresenter;
import app.util.crypto.TextLookup;

import io.realm.RealmQuery;
import io.realm.RealmConfiguration;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

import java.util.Date;

/**
 * This class keeps one database handle, opened in the constructor and closed when login ends.
 */
public class OtpManager {
    ViewListener view;
    private Realm realm;
    RealmConfiguration realmConfig;

    public OtpManager() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-24612171222640L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
        realm = Realm.getInstance(realmConfig);
    }

    // region Helpers

    // True while the lockout set by updateAttemptCount is at most 15 minutes old.
    private boolean isLockedOut() {
        Transaction record = realm.where(Transaction.class).findFirst();
        long diffInMin;
        if (record == null) {
            return false;
        } else {
            if (record.readUpdatedAt() != null) {
                Date date = record.readUpdatedAt();
                Date nowDate = new Date();
                // Minutes are whole and round down, so 15 min 59 s counts as 15 and the lockout
                // ends once 16 minutes have passed. A record with no updatedAt never counts as
                // locked.
                diffInMin = (nowDate.getTime() - date.getTime()) / (60 * 1000);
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
        Transaction record = realm.where(Transaction.class).findFirst();
        if (record != null) {

            Date date = record.readCreatedAt();
            Date nowDate = new Date();
            if (date == null) {
                realm.beginTransaction();
                record.writeCreatedAt(nowDate);
                record.writeAmount(1);
                realm.commitTransaction();
            } else {

                long diffInMin = (nowDate.getTime() - date.getTime())
                        / (60 * 1000);

                // Minutes round down, so 5 min 59 s gives 5 and stays in the window.
                if (diffInMin > 5) {
                    // Reset to 1
                    realm.beginTransaction();
                    record.writeCreatedAt(nowDate);
                    record.writeAmount(1);
                    realm.commitTransaction();
                } else {
                    if (record.readAmount() >= 2) {
                        // Lock out
                        realm.beginTransaction();
                        record.writeCreatedAt(null);
                        record.writeAmount(0);
                        record.writeUpdatedAt(nowDate);
                        realm.commitTransaction();
                    } else {
                        // Increment
                        realm.beginTransaction();
                        record.writeAmount(record.readAmount() + 1);
                        realm.commitTransaction();
                    }
                }
            }
        }
    }

    // endregion

    // region Public

    /**
     * Asks the server for its version and notifies the view when it is newer than the provided version.
     */
    public void checkUpdate(Context context, StatusListener listener, int localVersion) {
        Transaction record;
        String token;

        Runnable task;

        // This is replaced on every call, and PinnedVersionCheck reports an available update
        // through it.
        view = new EasyAccessPresenter(listener);

        // region Solve Token First

        // Its own instance, since a 403 retry calls this again on the check's background thread.
        Realm checkRealm = Realm.getInstance(realmConfig);
        record = checkRealm.where(Transaction.class).findFirst();
        // A Transaction record must already exist, because readCode is called on it without a null
        // check.
        token = record.readCode();
        checkRealm.close();

        // endregion

        task = new PinnedVersionCheck(this, context, token, localVersion, listener);
        AsyncTask.execute(task);
    }

    /**
     * Logs the user in if the provided code matches a stored record.
     */
    public boolean login(Context context, StatusListener listener, String pattern, boolean isFirst) {
        Transaction record;

        boolean lockedOut;
        boolean result;

        // This is replaced on every call, and PinnedVersionCheck reports through it, so update
        // notices go to the listener of the latest call.
        view = new EasyAccessPresenter(listener);

        // Set initial status
        result = false;

        // Locked out after repeated failures?
        lockedOut = isLockedOut();
        // While locked out, the code is neither checked nor counted.
        if (!lockedOut) {
            // Authenticate
            RealmQuery<Transaction> query = realm.where(Transaction.class);
            query.equalTo(TextLookup.lookup(-24676595732080L), pattern);
            record = query.findFirst();

            if (record == null) {
                view.onWrongCode();

                updateAttemptCount();
            } else {
                // With isFirst set, a record without a stored code is still accepted.
                if (record.readCode() == null && !isFirst) {
                    view.onCodeMissing();
                } else {
                    AsyncTask.execute(new ResponseCodeTask(this, context, pattern));

                    // True only means the task was started. Its outcome arrives later and does not
                    // change this value.
                    result = true;
                }
            }
        } else {
            // Still locked out
            view.onLocked();
        }
        realm.close();

        return result;
    }

    // endregion
}
