/*
 * Connects the register screen to RegistrationHandler: register forwards the password, which the
 * submit listener has already hashed. Completion opens phone entry, onStop opens the panel, and a
 * result code is shown as the registration result.
 */
package otp.core.mvp.presenter;

import android.content.Context;

import app.callback.ServerListener;
import app.callback.SessionListener;
import app.otp.session.RegistrationHandler;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Presenter of the register screen. RegistrationHandler's task reports back through the
 * callbacks.
 */
public class RegisterPresenter implements ServerListener {

    final SessionListener view;

    public RegisterPresenter(SessionListener view) {
        this.view = view;
    }

    @Override
    public void register(Context context, String password) {
        // The view, not this presenter, is what RegistrationHandler receives.
        new RegistrationHandler().register(context, view, password);
    }

    @Override
    public void onRegistered() {
        view.openPhoneNumber();
    }

    @Override
    public void onStop() {
        view.openPanel();
    }

    @Override
    public void onResult(Global.ResultCode result) {
        view.showRegisterResult(result);
    }
}
