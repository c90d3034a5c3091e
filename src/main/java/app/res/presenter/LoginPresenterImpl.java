/*
 * Drives the login screen. On attach it starts a version check with the installed version code. On
 * login it asks OtpController to check the password and opens the OTP choice at once when that
 * returns true. Any other outcome arrives later through the callbacks, which only change what the
 * view shows.
 */
package app.res.presenter;

import android.content.Context;

import app.callback.ScreenListener;
import app.callback.TimerListener;
import app.otp.session.OtpController;

import ir.dorlevel.dorlevel.helper.InputValidator;

/**
 * Presenter of the login screen. OtpController and PinnedVersionCheckLegacy report back through
 * the callbacks.
 */
public class LoginPresenterImpl implements ScreenListener {

    final TimerListener view;

    public LoginPresenterImpl(TimerListener view) {
        this.view = view;
    }

    @Override
    public void attachView(Context context) {
        new OtpController().checkUpdate(context, view, InputValidator.versionCode(context));
    }

    @Override
    public void login(Context context, String password, boolean isFirst) {
        if (new OtpController().login(context, view, password, isFirst)) {
            view.openChooseOtp();
        }
    }

    @Override
    public void onPasswordValid() {
        view.enableSubmitButton();
    }

    @Override
    public void onPasswordInvalid() {
        view.disableSubmitButton();
    }

    @Override
    public void onUpdateAvailable(String payload) {
        view.showUpdateRequired(payload);
    }

    @Override
    public void onWrongCode() {
        view.showLoginError();
    }

    /**
     * A wrong code and a missing code show the same error, so the screen cannot tell them apart.
     */
    @Override
    public void onCodeMissing() {
        view.showLoginError();
    }

    @Override
    public void onLocked() {
        view.showRootWarning();
    }
}
