/*
 * Holds an encrypted Realm configuration and starts version checks. fetchVersion reads the token
 * of the first stored Transaction and sets the shared callback field. It then hands a
 * CertificateCheckTask to AsyncTask.execute, and the task reports back through that field.
 */
package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.ErrorListener;
import app.callback.TextListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import core.app.mvp.wrapper.CallbackWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Starts a version check against the server and reports the outcome through
 * the {@link ErrorListener} callback.
 *
 * @see ErrorListener
 */
public class ConfigLoader {

    /**
     * Receives the outcome of the version check.
     */
    ErrorListener callback;
    private RealmConfiguration realmConfig;

    public ConfigLoader() {

        // Uses the same schema version, migration and Global.realmKey as the other session
        // classes' configurations.
        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-62231789768304L));
        b.encryptionKey(Global.realmKey);

        realmConfig = b.build();
    }

    public void fetchVersion(Context context, TextListener listener, int versionCode) {

        // Set before scheduling because the task reads owner.callback when it finishes; a later
        // call replaces it, so an earlier task that is still running reports to the newer wrapper.
        this.callback = new CallbackWrapper(listener);
        Realm realm = Realm.getInstance(realmConfig);
        Transaction user = realm.where(Transaction.class).findFirst();
        // A Transaction must already be stored, because the result of findFirst is used without a
        // null check.
        String token = user.readCode();
        realm.close();
        Runnable r = new CertificateCheckTask(this, context, token, versionCode, listener);
        AsyncTask.execute(r);
    }
}
