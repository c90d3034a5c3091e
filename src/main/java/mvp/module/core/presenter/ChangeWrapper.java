/*
 * Connects the change-password screen to PasswordChecker: changePassword passes both passwords on
 * unchanged, success opens the panel and a not-found result shows the error dialog.
 */
package mvp.module.core.presenter;

import app.callback.ProgressListener;
import app.callback.RetryListener;
import app.otp.session.PasswordChecker;

/**
 * Presenter of the change-password screen. PasswordChecker reports back through onSuccess and
 * onNotFound.
 */
public class ChangeWrapper implements ProgressListener {

    final RetryListener view;

    public ChangeWrapper(RetryListener view) {
        this.view = view;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // A new checker per call, given the view rather than this presenter.
        new PasswordChecker().changePassword(view, oldPassword, newPassword);
    }

    @Override
    public void onSuccess() {
        view.openPanel();
    }

    @Override
    public void onNotFound() {
        view.showErrorDialog();
    }
}
