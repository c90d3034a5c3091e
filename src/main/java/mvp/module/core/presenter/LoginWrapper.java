/*
 * Connects the check-password screen to OtpRequester: checkPassword runs synchronously, and only a
 * true result moves on to the set-pattern screen, while wrong codes and lockouts arrive as
 * callbacks that show an error or a message dialog.
 */
package mvp.module.core.presenter;

import android.content.Context;

import app.callback.DialogListener;
import app.callback.LoginListener;
import app.otp.session.OtpRequester;

/**
 * Presenter of the check-password screen. OtpRequester reports failures through onWrongCode
 * and onLocked; a match is its return value.
 */
public class LoginWrapper implements DialogListener {

    final LoginListener view;

    public LoginWrapper(LoginListener view) {
        this.view = view;
    }

    @Override
    public void checkPassword(Context context, String password) {
        // A false return does nothing here. Any feedback for it comes only through onWrongCode or
        // onLocked.
        if (new OtpRequester().checkPassword(context, view, password)) {
            view.openSetPattern();
        }
    }

    @Override
    public void onWrongCode() {
        view.showVerifyError();
    }

    @Override
    public void onLocked() {
        view.showMessageDialog();
    }
}
