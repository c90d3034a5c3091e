/*
 * Forwards the platform BiometricPrompt callbacks one-for-one to an AuthCallback, for the path
 * BiometricAuthHelper uses on Android P and later. It keeps no status text and has no dialog of
 * its own, because the system prompt shows its own UI. Each override calls super first and then
 * the matching AuthCallback method.
 */
package ir.dorlevel.dorlevel.helper;

import android.hardware.biometrics.BiometricPrompt;

/**
 * Biometric callback adapter class derived from AuthenticationCallback.
 */
public class BiometricAuthCallback extends android.hardware.biometrics.BiometricPrompt.AuthenticationCallback {
    /**
     * Must be non-null; the first event would otherwise throw NullPointerException.
     */
    private AuthCallback callback;

    public BiometricAuthCallback(AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        callback.onAuthError(errorCode, errString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        callback.onAuthFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        super.onAuthenticationHelp(helpCode, helpString);
        callback.onAuthHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        callback.onAuthSucceeded();
    }
}
