/*
 * Starts code verification through TokenLoader for the given phone and code. Each outcome callback
 * is passed to the view unchanged, except onComplete, which the view receives as onVerified.
 */
package core.app.mvp.wrapper;

import android.content.Context;

import app.callback.CodeListener;
import app.callback.SmsListener;
import app.otp.session.TokenLoader;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Presenter of the verify-number screen. TokenLoader's task reports back through the callbacks.
 */
public class ErrorWrapper implements SmsListener {

    final CodeListener view;

    public ErrorWrapper(CodeListener view) {
        this.view = view;
    }

    @Override
    public void verifyCode(Context context, String phone, String code) {
        new TokenLoader().loadToken(context, view, phone, code);
    }

    @Override
    public void onError(int errorCode) {
        view.onError(errorCode);
    }

    @Override
    public void onComplete() {
        view.onVerified();
    }

    @Override
    public void onResult(Global.ResultCode result) {
        view.onResult(result);
    }
}
