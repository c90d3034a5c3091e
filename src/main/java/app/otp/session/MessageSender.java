package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.NetworkListener;
import app.model.MigrationHelper;
import core.mvp.otp.presenter.ForgotPasswordPresenter;
import app.util.crypto.TextLookup;

import io.realm.RealmConfiguration;

import ir.dorlevel.dorlevel.helper.Global;

public class MessageSender {
    /**
     * This is read once when the class initializes, so later changes to Global.baseUrl are not
     * seen here.
     */
    static final String serverUrl = Global.baseUrl;

    RealmConfiguration realmConfig;
    public MessageSender() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();

        builder.schemaVersion(10); // schema version
        builder.migration(new MigrationHelper()); // migration
        builder.name(TextLookup.lookup(-88860587003504L));
        builder.encryptionKey(Global.realmKey); // encryption key
        realmConfig = builder.build();
    }

    // region Public

    public void sendMessage(Context context, NetworkListener listener, String code, String card) {
        Runnable task;
        ForgotPasswordPresenter presenter;

        presenter = new ForgotPasswordPresenter(listener);
        task = new MessageTask(this, card, presenter, context, code, listener);
        // AsyncTask.execute runs tasks on a shared serial executor, so messages go out one at a
        // time in call order.
        AsyncTask.execute(task);
    }

    // endregion
}
