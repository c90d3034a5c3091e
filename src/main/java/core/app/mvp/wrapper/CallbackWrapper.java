/*
 * Starts a version check for the settings screen with the installed version code and passes both
 * outcomes on to the view, where onUpToDate arrives as onLatestVersion.
 */
package core.app.mvp.wrapper;

import android.content.Context;

import app.callback.ErrorListener;
import app.callback.TextListener;
import app.otp.session.ConfigLoader;

import ir.dorlevel.dorlevel.helper.InputValidator;

/**
 * Presenter of the settings screen. CertificateCheckTask reports back through the callbacks.
 */
public class CallbackWrapper implements ErrorListener {

    final TextListener view;

    public CallbackWrapper(TextListener view) {
        this.view = view;
    }

    @Override
    public void checkUpdate(Context context) {
        new ConfigLoader().fetchVersion(context, view, InputValidator.versionCode(context));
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
