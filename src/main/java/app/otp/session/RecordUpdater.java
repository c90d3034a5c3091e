package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.RequestListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import mvp.module.core.presenter.ResultWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

import app.callback.ResultListener;

public class RecordUpdater {

    final static String serverUrl = Global.baseUrl;

    RealmConfiguration realmConfig;

    public RecordUpdater() {

        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-126798033129072L));
        b.encryptionKey(Global.realmKey);

        realmConfig = b.build();
    }

    /**
     * The token is copied out as a String on the calling thread, because Realm objects stay on
     * their thread. The fallback token applies when no record exists.
     */
    final void updateRecord(Context activity, RequestListener taskEvent, String user, String ticket, String timeout, String mobile, int count) {

        Realm.init(activity);
        Realm realm = Realm.getInstance(realmConfig);
        realm.beginTransaction();
        Transaction record = realm.where(Transaction.class).findFirst();
        String token = TextLookup.lookup(-126866752605808L);
        if (record != null) token = record.readCode();
        realm.commitTransaction();
        realm.close();

        // Timeout precedes ticket here, which is not the order of this method's parameters. Keep
        // the two in step with UpdateRecordTask.
        AsyncTask.execute(new UpdateRecordTask(this, activity, user, timeout, ticket, count, token, mobile, taskEvent));
    }

    /**
     * Starts a request to the server with the stored token.
     *
     * @param activity The current Android context.
     * @param event    The callback that receives timing and result of the request.
     */
    public void verifyOtp(Context activity, ResultListener event, String user, String code, String mobile, int count) {

        ResultWrapper wrappedEvent = new ResultWrapper(event);

        Realm.init(activity);
        Realm realm = Realm.getInstance(realmConfig);
        // Read and closed on the calling thread, so only the token string reaches the background
        // task.
        Transaction record = realm.where(Transaction.class).findFirst();
        String token = TextLookup.lookup(-126862457638512L);
        if (record != null) token = record.readCode();
        realm.close();

        AsyncTask.execute(new VerifyOtpTask(this, activity, user, code, token, wrappedEvent, mobile, count, event));
    }
}
