/*
 * Receives every outcome of a fingerprint or biometric prompt. AuthCallbackAdapter and
 * BiometricAuthCallback forward the four onAuth events while a prompt runs. The missing-field,
 * permission, sensor, enrollment and SDK events come from BiometricAuthHelper.authenticate's
 * checks before any prompt starts, and at most one of them fires per call. onCancel comes from the
 * prompt's negative button or the bottom sheet's cancel button.
 */
package ir.dorlevel.dorlevel.helper;

public interface AuthCallback {
  /**
   * Called on cancelation from dialog.
   */
  void onCancel();

  /**
   * Called if fingerprint is not recognized and auth failed.
   */
  void onAuthFailed();

  /**
   * Forwarded from the authentication callback's onAuthenticationError.
   */
  void onAuthError(int errorCode, CharSequence errString);

  /**
   * Forwarded from the authentication callback's onAuthenticationHelp.
   */
  void onAuthHelp(int helpCode, CharSequence helpString);

  /**
   * Forwarded from the authentication callback's onAuthenticationSucceeded.
   */
  void onAuthSucceeded();

  /**
   * A required prompt text (title, subtitle, description or negative button) was not set.
   */
  void onFieldMissing(String field);

  /**
   * The required permission hasn't been granted to the app.
   */
  void onPermissionNotGranted();

  /**
   * Fingerprint hardware isn't supported on device.
   */
  void onSensorUnsupported();

  /**
   * Fingerprints aren't enrolled on device.
   */
  void onNoFingerprintsEnrolled();

  /**
   * The SDK level is below what fingerprint authentication requires.
   */
  void onSdkNotSupported();
}
