package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.NetworkListener;
import app.model.MigrationHelper;
import app.presenter.NetworkPresenter;
import app.util.crypto.TextLookup;

import io.realm.b1;

import ir.dorlevel.dorlevel.helper.Global;

public class MessageSender {
    /**
     * This is read once when the class initializes, so later changes to Global.baseUrl are not
     * seen here.
     */
    static final String serverUrl = Global.baseUrl;

    b1 realmConfig;
    public MessageSender() {
        b1.a builder = new b1.a();

        builder.f(10); // schema version
        builder.d(new MigrationHelper()); // migration
        builder.e(TextLookup.get(-88860587003504L));
        builder.b(Global.realmKey); // encryption key
        realmConfig = builder.a();
    }

    // region Public

    public void sendMessage(Context context, NetworkListener listener, String token, String message) {
        Runnable task;
        NetworkPresenter network;

        network = new NetworkPresenter(listener);
        task = new MessageTask(this, message, network, context, token, listener);
        // AsyncTask.execute runs tasks on a shared serial executor, so messages go out one at a
        // time in call order.
        AsyncTask.execute(task);
    }

    // endregion
}
