/*
 * Connects the forgot-password screen to MessageSender. verifyCard starts a send with the OTP code
 * and the card number, and the three callbacks turn the outcome into screen actions: completion
 * opens registration, and a failure or a result code goes back to the view.
 */
package core.mvp.otp.presenter;

import android.content.Context;

import app.callback.NetworkListener;
import app.callback.PaymentListener;
import app.otp.session.MessageSender;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * Presenter of the forgot-password screen. MessageSender's task reports back through the
 * callbacks.
 */
public class ForgotPasswordPresenter implements PaymentListener {

    final NetworkListener view;

    public ForgotPasswordPresenter(NetworkListener view) {
        this.view = view;
    }

    @Override
    public void verifyCard(Context context, String otpCode, String cardNumber) {
        // Each call makes a new MessageSender and hands it the view, not this presenter, so the
        // view object itself is what receives the send's progress.
        new MessageSender().sendMessage(context, view, otpCode, cardNumber);
    }

    @Override
    public void onComplete() {
        view.openRegisterScreen();
    }

    @Override
    public void onVerificationFailed() {
        view.onVerificationFailed();
    }

    @Override
    public void onResult(Global.ResultCode result) {
        view.showResultDialog(result);
    }
}
