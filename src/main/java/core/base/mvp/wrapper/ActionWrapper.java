/*
 * Starts the first stage of adding a card through RecordSaver and passes the outcomes on to the
 * view. onComplete, which marks a successful save, opens the panel instead of being forwarded.
 */
package core.base.mvp.wrapper;

import android.content.Context;

import app.callback.ActionListener;
import app.callback.StateListener;
import app.otp.session.RecordSaver;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Presenter of the add-card screen. RecordSaver's tasks report back through the callbacks.
 */
public class ActionWrapper implements ActionListener {

    final StateListener view;

    public ActionWrapper(StateListener view) {
        this.view = view;
    }

    @Override
    public void addCard(Context context, String cardCode, String password, String mobile, int otpCodeCount) {
        new RecordSaver().requestOtp(context, view, cardCode, password, mobile, otpCodeCount);
    }

    @Override
    public void onError(int errorCode) {
        view.onError(errorCode);
    }

    @Override
    public void onComplete() {
        view.openPanel();
    }

    @Override
    public void onResult(Global.ResultCode result) {
        view.onResult(result);
    }
}
