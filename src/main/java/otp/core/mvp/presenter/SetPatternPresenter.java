/*
 * Saves the chosen pattern through TokenStore in the calling thread and tells the view at once
 * whether saving worked.
 */
package otp.core.mvp.presenter;

import app.callback.MessageListener;
import app.callback.SyncListener;
import app.otp.session.TokenStore;

/**
 * Presenter of the set-pattern screen. TokenStore saves the pattern synchronously.
 */
public class SetPatternPresenter implements MessageListener {

    final SyncListener view;

    public SetPatternPresenter(SyncListener view) {
        this.view = view;
    }

    @Override
    public void savePattern(String pattern) {
        // The boolean return is the only success signal; nothing is retried on failure.
        if (new TokenStore().saveToken(pattern)) {
            view.onPatternSaved();
        } else {
            view.onPatternFailed();
        }
    }
}
