/*
 * Connects the add-internet-OTP screen to RecordUpdater: addInternetOtp forwards the user code,
 * PIN, phone and count, and the three callbacks route an HTTP error code, completion or a result
 * code to the matching view method.
 */
package mvp.module.core.presenter;

import android.content.Context;

import app.callback.RequestListener;
import app.callback.ResultListener;
import app.otp.session.RecordUpdater;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Presenter of the add-internet-OTP screen. RecordUpdater's tasks report back through the
 * callbacks.
 */
public class ResultWrapper implements RequestListener {

    final ResultListener view;

    public ResultWrapper(ResultListener view) {
        this.view = view;
    }

    @Override
    public void addInternetOtp(Context context, String userCode, String pin, String phone, int count) {
        // count is passed through unchanged; the view, not this presenter, goes to RecordUpdater.
        new RecordUpdater().verifyOtp(context, view, userCode, pin, phone, count);
    }

    @Override
    public void onError(int errorCode) {
        // The raw error code goes to the view, which can turn it into text, for example with
        // InputValidator.getErrorMessage.
        view.showErrorMessage(errorCode);
    }

    @Override
    public void onComplete() {
        view.openInternetOtpScreen();
    }

    @Override
    public void onResult(Global.ResultCode result) {
        view.showResult(result);
    }
}
