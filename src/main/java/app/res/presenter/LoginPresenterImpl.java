package app.res.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import app.callback.ScreenListener;
import app.callback.TimerListener;
import app.otp.session.OtpController;

/**
 * Presenter of the login screen. OtpController and PinnedVersionCheckLegacy report back through
 * the callbacks.
 */
public class LoginPresenterImpl implements ScreenListener {

    final TimerListener view;

    public LoginPresenterImpl(TimerListener view) {
        this.view = view;
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void attachView(Context context) {
        new OtpController().checkUpdate(context, view, versionCode(context));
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

    @Override
    public void onCodeMissing() {
        view.showLoginError();
    }

    @Override
    public void onLocked() {
        view.showRootWarning();
    }
}
