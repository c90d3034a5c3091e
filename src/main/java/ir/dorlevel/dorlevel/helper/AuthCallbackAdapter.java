/*
 * Turns FingerprintManagerCompat events into AuthCallback calls. For each event it first updates
 * the helper's status text or dialog, then notifies the callback. The helper supplies the context
 * for string resources as well as updateStatus and dismissDialog.
 */
package ir.dorlevel.dorlevel.helper;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import ir.dorlevel.dorlevel.R;

@SuppressWarnings("deprecation")
class AuthCallbackAdapter extends FingerprintManagerCompat.AuthenticationCallback {

    final AuthCallback callback;
    /**
     * Shared with the owning authenticator; every event except success passes text to its
     * updateStatus.
     */
    final FingerprintAuthenticator helper;
    AuthCallbackAdapter(FingerprintAuthenticator helper, AuthCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int code, CharSequence s) {
        super.onAuthenticationError(code, s);
        // String.valueOf turns a null message into the text "null" rather than throwing.
        helper.updateStatus(String.valueOf(s));
        callback.onAuthError(code, s);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // A failed attempt does not end the prompt here; only the status text changes before the
        // callback hears of it.
        helper.updateStatus(helper.context.getString(R.string.biometric_failed));
        callback.onAuthFailed();
    }

    @Override
    public void onAuthenticationHelp(int code, CharSequence s) {
        super.onAuthenticationHelp(code, s);
        helper.updateStatus(String.valueOf(s));
        callback.onAuthHelp(code, s);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Dismisses the dialog before notifying, so the callback runs after the dialog has been
        // dismissed.
        helper.dismissDialog();
        callback.onAuthSucceeded();
    }
}
