/*
 * Runs fingerprint authentication with texts gathered by the nested Builder. authenticate checks
 * the four prompt texts, then the SDK level, permission, enrollment and hardware, and stops at the
 * first failure with one callback. If all pass, showDialog opens the system BiometricPrompt on
 * Android P and later, or the FingerprintManager path otherwise. cancel stops whichever of the two
 * prompts the SDK level selects, so it must be called on the same device path that started it.
 */
package ir.dorlevel.dorlevel.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import app.util.crypto.TextLookup;

/**
 * Fingerprint manager authentication
 * helper class. Extends FingerprintAuthenticator. Uses builder pattern.
 */
public class BiometricAuthHelper extends FingerprintAuthenticator {
  /**
   * Starts non-null so that cancel() before any prompt on P and later does not throw.
   */
  protected CancellationSignal promptCancellationSignal = new CancellationSignal();
  /**
   * Protected, so callers go through Builder; null texts are accepted here and only rejected later
   * in authenticate.
   */
  protected BiometricAuthHelper(BiometricAuthHelper.Builder builder) {
     this.context = builder.context;
     this.title = builder.title;
     this.subtitle  = builder.subtitle;
     this.description = builder.description;
     this.negativeButtonText = builder.negativeText;
  }

  /**
   * The SDK check here matches the one in cancel(), keeping start and stop on the same signal.
   */
  private void showDialog(AuthCallback callback) {
    if (FingerprintSupport.isPieOrLater()) {
      authenticateApi28(callback);
    } else {
      authenticateWithFingerprintManager(callback);
    }
  }

  @TargetApi(Build.VERSION_CODES.P)
  private void authenticateApi28(AuthCallback callback) {
    // A signal that cancel() has used cannot start another prompt, so each prompt gets its own.
    promptCancellationSignal = new CancellationSignal();
    // The negative button and all prompt events are delivered on the main thread; the negative
    // button ends up in AuthCallback.onCancel through NegativeClickListener.
    new BiometricPrompt.Builder(context)
        .setTitle(title)
        .setSubtitle(subtitle)
        .setDescription(description)
        .setNegativeButton(negativeButtonText,
            this.context.getMainExecutor(),
            new NegativeClickListener(this, callback))
        .build()
        .authenticate(promptCancellationSignal,
            this.context.getMainExecutor(),
            new BiometricAuthCallback(callback));

  }

  /**
   * Checks that all prompt texts are set and that the device supports fingerprint
   * authentication, then starts authentication. Problems are reported through the callback.
   *
   * @param callback completion callback.
   */
  public void authenticate(AuthCallback callback) {
    // Only the first missing text is reported: with title and subtitle both null, onFieldMissing
    // fires once, for the title.
    if (title == null) {
      callback.onFieldMissing(TextLookup.lookup(-211138305920624L));
      return;
    }

    if (subtitle == null) {
      callback.onFieldMissing(TextLookup.lookup(-211301514677872L));
      return;
    }

    if (description == null) {
      callback.onFieldMissing(TextLookup.lookup(-211477608337008L));
      return;
    }

    if (negativeButtonText == null) {
      callback.onFieldMissing(TextLookup.lookup(-211666586898032L));
      return;
    }

    // These device checks run only when all four texts are set, and each failure returns before
    // any prompt is shown.
    if (!FingerprintSupport.isMarshmallowOrLater()) {
      callback.onSdkNotSupported();
      return;
    }

    if (!FingerprintSupport.hasFingerprintPermission(context)) {
      callback.onPermissionNotGranted();
      return;
    }

    if (!FingerprintSupport.hasEnrolledFingerprints(context)) {
      callback.onNoFingerprintsEnrolled();
      return;
    }

    if (!FingerprintSupport.hasFingerprintHardware(context)) {
      callback.onSensorUnsupported();
      return;
    }

    // Reached only when every check above passed.
    showDialog(callback);
  }

  /**
   * Picks the signal by the same SDK test as showDialog; isCanceled guards keep repeated calls
   * from cancelling twice.
   */
  public void cancel() {
    if (FingerprintSupport.isPieOrLater()) {
      if (!promptCancellationSignal.isCanceled()) {
        promptCancellationSignal.cancel();
      }
    } else {
      if (!cancellationSignal.isCanceled()) {
        cancellationSignal.cancel();
      }
    }
  }


  /**
   * Fluent Builder class to instatiate a BiometricAuthHelper
   */
  public static class Builder {
    /**
     * All fields start null; build() copies them without checking, so missing texts surface only
     * in authenticate.
     */
    private Context context;
    private String title;
    private String subtitle;
    private String description;
    private String negativeText;

    public Builder(Context context) {
      this.context = context;
    }

    public BiometricAuthHelper build() {
      return new BiometricAuthHelper(this);
    }

    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    public BiometricAuthHelper.Builder setNegativeText(String negativeText) {
      this.negativeText = negativeText;
      return this;
    }

    public Builder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }
  }


}
