package core.app.mvp.wrapper;

import android.content.Context;
import android.content.pm.PackageManager;

import app.callback.ErrorListener;
import app.callback.TextListener;
import app.otp.session.ConfigLoader;

/**
 * Presenter of the settings screen. CertificateCheckTask reports back through the callbacks.
 */
public class CallbackWrapper implements ErrorListener {

    final TextListener view;

    public CallbackWrapper(TextListener view) {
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
    public void checkUpdate(Context context) {
        new ConfigLoader().fetchVersion(context, view, versionCode(context));
    }

    @Override
    public void onUpdateAvailable(String body) {
        view.onUpdateAvailable(body);
    }

    @Override
    public void onUpToDate() {
        view.onLatestVersion();
    }
}
