package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.callback.ChangeListener;
import app.callback.ValidationListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import core.mvp.otp.presenter.GetPhoneNumberPresenter;
import app.util.crypto.TextLookup;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import ir.dorlevel.dorlevel.helper.Global;

import otp.engine.OtpGenerator;

import java.security.SecureRandom;

public class OtpIssuer {
    static final String serverUrl = Global.baseUrl;
    /**
     * This is fixed when the class loads. buildCode divides by it, so an empty Global.codeKeys
     * makes every call throw ArithmeticException.
     */
    public static final int keyCount = Global.codeKeys.length;

    ValidationListener listener;
    private final RealmConfiguration realmConfig;

    public OtpIssuer() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-13840393244272L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
    }

    // region Helpers

    public static String buildCode(String step, String generatedCode) {
        String key;
        int realIdx;

        // The key index is step modulo keyCount, so with 5 keys step "12" uses index 2. A negative
        // step gives a negative remainder, which is an invalid index, and a non-numeric step
        // throws NumberFormatException.
        realIdx = Integer.parseInt(step) % keyCount;
        key = getKeyAt(realIdx);

        return OtpGenerator.combine(generatedCode, key);
    }

    public static String getKeyAt(int idx) {
        return Global.codeKeys[idx];
    }

    // endregion

    // region Public

    public void sendCode(Context context, ChangeListener listener, String phone) {
        String token;
        Realm realm;
        Transaction record;

        Runnable task;

        this.listener = new GetPhoneNumberPresenter(listener);
        realm = Realm.getInstance(realmConfig);
        record = realm.where(Transaction.class).findFirst();
        if (record != null) {
            token = record.readCode();

            Log.i(TextLookup.lookup(-13904817753712L), TextLookup.lookup(-13939177492080L));

            realm.close();
        } else {
            // Without a stored record no code is generated and no callback is made.
            realm.close();
            return;
        }

        // Generates a 6 digit random number
        SecureRandom rnd = new SecureRandom();
        // nextInt(899999) yields 0..899998, so the result is 100000..999998 and always has six
        // digits.
        int messageCode = 100000 + rnd.nextInt(899999);

        task = new SendCodeTask(this, context, phone, messageCode, token, listener);
        AsyncTask.execute(task);
    }

    // endregion
}
