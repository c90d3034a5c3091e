/*
 * Connects the phone-number screen to OtpIssuer. Validity callbacks switch the submit button on or
 * off, requestOtp asks OtpIssuer to send a code to the number, and a returned result code is shown
 * to the view as a dialog.
 */
package core.mvp.otp.presenter;

import android.content.Context;

import app.callback.ChangeListener;
import app.callback.ValidationListener;
import app.otp.session.OtpIssuer;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Presenter of the phone-number screen. OtpIssuer's task reports back through onResult.
 */
public class GetPhoneNumberPresenter implements ValidationListener {

    final ChangeListener view;

    public GetPhoneNumberPresenter(ChangeListener view) {
        this.view = view;
    }

    @Override
    public void onValidNumber() {
        view.enableSubmitButton();
    }

    @Override
    public void onInvalidNumber() {
        view.disableSubmitButton();
    }

    @Override
    public void requestOtp(Context context, String phone) {
        // A new OtpIssuer per request gets the view and the number exactly as typed; this
        // presenter does no prefixing or checking of its own.
        new OtpIssuer().sendCode(context, view, phone);
    }

    @Override
    public void onResult(Global.ResultCode result) {
        view.showResultDialog(result);
    }
}
