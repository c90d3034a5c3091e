package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.callback.ChangeListener;
import app.callback.ValidationListener;
import app.model.MigrationHelper;
import app.model.Transaction;
import app.presenter.ChangePresenter;
import app.util.crypto.TextLookup;

import io.realm.b1;
import io.realm.o0;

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
    private final b1 realmConfig;

    public OtpIssuer() {
        b1.a builder = new b1.a();

        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration
        builder.e(TextLookup.get(-13840393244272L));
        builder.b(Global.realmKey); // encryption key
        realmConfig = builder.a();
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

    public void sendCode(Context context, ChangeListener listener, String token) {
        String code;
        o0 realm;
        Transaction defaultEntity;

        Runnable task;

        this.listener = new ChangePresenter(listener);
        realm = o0.q0(realmConfig);
        defaultEntity = realm.w0(Transaction.class).g();
        if (defaultEntity != null) {
            code = defaultEntity.readCode();

            Log.i(TextLookup.get(-13904817753712L), TextLookup.get(-13939177492080L));

            realm.close();
        } else {
            // Without a stored record no code is generated and no callback is made.
            return;
        }

        // Generates a 6 digit random number
        SecureRandom rnd = new SecureRandom();
        // nextInt(899999) yields 0..899998, so the result is 100000..999998 and always has six
        // digits.
        int messageCode = 100000 + rnd.nextInt(899999);

        task = new SendCodeTask(this, context, token, messageCode, code, listener);
        AsyncTask.execute(task);
    }

    // endregion
}
