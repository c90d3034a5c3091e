/*
 * Routes the start screen to register, login or pattern entry by the status that AccountStatus
 * reads, in one synchronous call.
 */
package app.otp.core.presenter;

import app.callback.AuthListener;
import app.callback.ResetListener;
import app.otp.session.AccountStatus;

/**
 * Presenter of the start screen. It picks the next screen from the stored record.
 */
public class MainPresenterImpl implements ResetListener {

    final AuthListener view;

    public MainPresenterImpl(AuthListener view) {
        this.view = view;
    }

    @Override
    public void start() {
        // 0: no record; 1: no pattern saved yet; 2: a pattern is saved.
        switch (new AccountStatus().getAccountStatus()) {
            case 0:
                view.openRegister();
                break;
            case 1:
                view.openLogin();
                break;
            // Any value other than 0 and 1 opens easy access, not only 2.
            default:
                view.openEasyAccess();
                break;
        }
    }
}
