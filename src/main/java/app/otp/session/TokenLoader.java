/*
 * Opens an encrypted Realm once, in the constructor, and keeps it for later calls. loadToken reads
 * the token of the first stored Transaction and wraps the CodeListener in an ErrorWrapper. It then
 * schedules a LoadTokenTask with the phone, code, token and both listeners through
 * AsyncTask.execute.
 */
package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.CodeListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import core.app.mvp.wrapper.ErrorWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

public class TokenLoader {

    final static String serverUrl = Global.baseUrl;

    RealmConfiguration realmConfig;
    /**
     * Realm instances are confined to the thread that opened them, so loadToken must run on the
     * thread that constructed this object.
     */
    private Realm realm;

    public TokenLoader() {

        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-139447570032L));
        b.encryptionKey(Global.realmKey);

        realmConfig = b.build();
        realm = Realm.getInstance(realmConfig);
    }

    /**
     * Starts a background request with the stored token.
     *
     * @param activity  The current Android Context (e.g., Activity).
     * @param taskEvent The callback that receives the outcome of the request.
     */
    public void loadToken(Context activity, CodeListener taskEvent, String phone, String code) {

        ErrorWrapper wrapper = new ErrorWrapper(taskEvent);

        Transaction record = realm.where(Transaction.class).findFirst();
        // A Transaction must already be stored, because the record is dereferenced without a null
        // check.
        String token = record.readCode();

        Runnable r = new LoadTokenTask(this, activity, phone, code, token, wrapper, taskEvent);

        AsyncTask.execute(r);
    }
}
