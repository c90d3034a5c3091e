/*
 * Drives the pattern screen the way the login presenter drives password entry. It runs a version
 * check on attach, and checks the pattern through OtpManager, opening the OTP screen at once when
 * that returns true. Later outcomes arrive through the callbacks.
 */
package core.mvp.otp.presenter;

import android.content.Context;

import app.callback.StatusListener;
import app.callback.ViewListener;
import app.otp.session.OtpManager;

import ir.dorlevel.dorlevel.helper.InputValidator;

/**
 * Presenter of the pattern (easy access) screen. OtpManager and PinnedVersionCheck report back
 * through the callbacks.
 */
public class EasyAccessPresenter implements ViewListener {

    final StatusListener view;

    public EasyAccessPresenter(StatusListener view) {
        this.view = view;
    }

    @Override
    public void attachView(Context context) {
        new OtpManager().checkUpdate(context, view, InputValidator.versionCode(context));
    }

    @Override
    public void checkPattern(Context context, String pattern, boolean isFirst) {
        if (new OtpManager().login(context, view, pattern, isFirst)) {
            view.navigateToOtp();
        }
    }

    @Override
    public void onUpdateAvailable(String payload) {
        view.showUpdateRequired(payload);
    }

    @Override
    public void onWrongCode() {
        view.showInfoDialog();
    }

    /**
     * A wrong code and a missing code share one info dialog, so the screen does not tell them
     * apart.
     */
    @Override
    public void onCodeMissing() {
        view.showInfoDialog();
    }

    @Override
    public void onLocked() {
        view.showBlockedMessage();
    }
}
