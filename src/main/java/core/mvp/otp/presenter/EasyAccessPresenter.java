package core.mvp.otp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import app.callback.StatusListener;
import app.callback.ViewListener;
import app.otp.session.OtpManager;

/**
 * Presenter of the pattern (easy access) screen. OtpManager and PinnedVersionCheck report back
 * through the callbacks.
 */
public class EasyAccessPresenter implements ViewListener {

    final StatusListener view;

    public EasyAccessPresenter(StatusListener view) {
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
        new OtpManager().checkUpdate(context, view, versionCode(context));
    }

    @Override
    public void checkPattern(Context context, String pattern, boolean isFirst) {
        if (new OtpManager().login(context, view, pattern, isFirst)) {
            view.navigateToOtp();
        }
    }

    @Override
    public void onUpdateAvailable(String payload) {
        view.showErrorDialog(payload);
    }

    @Override
    public void onWrongCode() {
        view.showInfoDialog();
    }

    @Override
    public void onCodeMissing() {
        view.showInfoDialog();
    }

    @Override
    public void onLocked() {
        view.showBlockedMessage();
    }
}
