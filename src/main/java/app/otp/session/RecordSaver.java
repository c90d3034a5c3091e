/*
 * Reads the stored token from the first Transaction in an encrypted Realm and hands it to
 * background tasks. saveRecord and requestOtp each open and close the Realm on the calling thread,
 * keep a looked-up default token when nothing is stored, and then schedule SaveRecordTask or
 * RequestOtpTask through AsyncTask.execute.
 */
package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.ActionListener;
import app.callback.StateListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;
import core.base.mvp.wrapper.ActionWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

public class RecordSaver {

    /**
     * Copied from Global.baseUrl when the class is initialised, so later changes to Global.baseUrl
     * do not reach this field.
     */
    final static String serverUrl = Global.baseUrl;

    RealmConfiguration realmConfig;

    public RecordSaver() {

        RealmConfiguration.Builder b = new RealmConfiguration.Builder();
        b.schemaVersion(10L);
        b.migration(new MigrationHelper());
        b.name(TextLookup.lookup(-637663776368L));
        b.encryptionKey(Global.realmKey);

        realmConfig = b.build();
    }

    final void saveRecord(Context activity, ActionListener taskEvent, String card, String ticket, String mobile, String title, int seconds) {

        // Realm must be initialised before getInstance, so it is done here with the caller's
        // context.
        Realm.init(activity);
        Realm realm = Realm.getInstance(realmConfig);
        // This write transaction only surrounds a read and commits without changing anything.
        realm.beginTransaction();
        Transaction record = realm.where(Transaction.class).findFirst();
        String token = TextLookup.lookup(-706383253104L);
        // With no stored record, the looked-up default token is kept and sent.
        if (record != null) token = record.readCode();
        realm.commitTransaction();
        realm.close();

        // The mobile comes before the ticket in this call. Keep this order in step with
        // SaveRecordTask's constructor.
        AsyncTask.execute(new SaveRecordTask(
                this,
                activity,
                card,
                mobile,
                ticket,
                seconds,
                token,
                title,
                taskEvent
        ));
    }

    /**
     * Starts a request to the server with the stored token.
     *
     * @param activity The current Android context.
     * @param event    The callback that receives timing and result of the request.
     */
    public void requestOtp(Context activity, StateListener event, String card, String code, String mobile, int count) {

        // RequestOtpTask receives both this wrapper and the unwrapped event.
        ActionWrapper wrappedEvent = new ActionWrapper(event);

        Realm.init(activity);
        Realm realm = Realm.getInstance(realmConfig);
        Transaction record = realm.where(Transaction.class).findFirst();
        String token = TextLookup.lookup(-702088285808L);
        // A missing record is allowed here, and the default token is sent instead; TokenLoader
        // does not allow this.
        if (record != null) token = record.readCode();
        realm.close();

        AsyncTask.execute(new RequestOtpTask(this, activity, card, code, token, wrappedEvent, mobile, count, event));
    }
}
