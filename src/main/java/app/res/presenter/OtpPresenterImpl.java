/*
 * On attach, decides whether the internet-OTP screen may stay or must send the user to the first
 * missing setup step. On request it builds and shows a password. Both run synchronously on the
 * caller's thread.
 */
package app.res.presenter;

import app.callback.LoadListener;
import app.callback.ReceiptListener;
import app.otp.session.TransactionHelper;

/**
 * Presenter of the internet-OTP screen. It reads the stored record synchronously.
 */
public class OtpPresenterImpl implements LoadListener {

    final ReceiptListener view;

    public OtpPresenterImpl(ReceiptListener view) {
        this.view = view;
    }

    @Override
    public void attachView() {
        // 0: complete, the screen stays; 1: no record; 2: description missing; 3: merchant missing.
        switch (new TransactionHelper().getStatus()) {
            case 1:
                view.goToRegister();
                break;
            case 2:
                view.goToPhoneNumber();
                break;
            case 3:
                view.goToAddOtp();
                break;
        }
    }

    @Override
    public void load(String deviceUrl, String requestKey) {
        view.showOtp(new TransactionHelper().buildTransaction(deviceUrl, requestKey));
    }
}
