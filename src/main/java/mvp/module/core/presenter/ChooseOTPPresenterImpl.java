/*
 * Decides on start, from UserStatusReader's state, whether the choose-OTP screen may stay. State 1
 * sends the user to registration, state 2 sends them to phone entry, and any other value leaves
 * the screen as it is.
 */
package mvp.module.core.presenter;

import app.callback.ClickListener;
import app.callback.CloseListener;
import app.otp.session.UserStatusReader;

/**
 * Presenter of the choose-OTP screen. It leaves the screen while setup is incomplete.
 */
public class ChooseOTPPresenterImpl implements ClickListener {

    final CloseListener view;

    public ChooseOTPPresenterImpl(CloseListener view) {
        this.view = view;
    }

    /**
     * Runs the lookup once per call, so the view must call it again if the stored user changes.
     */
    @Override
    public void start() {
        // 1: no user stored, 2: no description yet, 3: setup complete, the screen stays.
        switch (new UserStatusReader().getUserState()) {
            case 1:
                view.openRegister();
                break;
            case 2:
                view.openGetPhoneNumber();
                break;
        }
    }
}
