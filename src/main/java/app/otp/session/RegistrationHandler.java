package app.otp.session;

import android.content.Context;
import android.os.AsyncTask;

import app.callback.ServerListener;
import app.callback.SessionListener;
import otp.core.mvp.presenter.RegisterPresenter;

public class RegistrationHandler {
    ServerListener view;

    /**
     * Starts the registration in the background.
     */
    public void register(Context
                                 context, SessionListener listener, String password) {
        // This is set before the task starts and replaced on each call. The handler passes itself
        // to RegisterTask as owner.
        view = new RegisterPresenter(listener);

        Runnable task = new RegisterTask(this, context, password, listener);
        AsyncTask.execute(task);
    }
}
