/*
 * Reports a click on the biometric prompt's negative button as AuthCallback.onCancel; the helper
 * argument is not stored.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
  final AuthCallback callback;
  NegativeClickListener(BiometricAuthHelper helper, AuthCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
      callback.onCancel();
  }
}
