/*
 * Validates the two password fields in order, so a mismatch is reported before the length rule.
 * For example, "abc" and "abd" show the mismatch message, while "abc" twice shows the too-short
 * message. Only when both checks pass does it show a blocking progress dialog and send the
 * password's hex digest to the presenter.
 */
package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.view.View;

import ir.dorlevel.dorlevel.R;
import ir.dorlevel.dorlevel.helper.HashUtils;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

/**
 * Submit button of RegisterActivity: the two password fields must match and pass
 * InputValidator.isValidPassword; then a progress dialog shows and the presenter registers the
 * password's digest. The result comes back through the activity's SessionListener methods.
 */
class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity owner;

    RegisterSubmitClickListener(RegisterActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // String.valueOf turns the Editable text into a String, so equals compares the contents
        // rather than two Editable objects.
        String password = String.valueOf(owner.passwordInput.getText());
        String rePassword = String.valueOf(owner.rePasswordInput.getText());
        if (!password.equals(rePassword)) {
            new MessageDialog(owner, owner.getString(R.string.register_error), owner.getString(R.string.register_passwords_differ), owner.getString(R.string.register_ok));
        } else if (!InputValidator.isValidPassword(password)) {
            new MessageDialog(owner, owner.getString(R.string.register_error), owner.getString(R.string.register_password_short), owner.getString(R.string.register_ok));
        } else {
            // A new dialog replaces the owner's field on each valid submit. This is the same field
            // that DismissClickListener and the result handling dismiss.
            owner.progressDialog = new ProgressDialog(owner);
            owner.progressDialog.setMessage(owner.getString(R.string.register_progress));
            owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            owner.progressDialog.setIndeterminate(true);
            // Back presses and outside touches cannot close the dialog while registration runs.
            owner.progressDialog.setCancelable(false);
            owner.progressDialog.show();
            // Only the digest leaves this screen. The application context is passed because it
            // outlives the activity.
            owner.presenter.register(owner.getApplicationContext(), HashUtils.toHexDigest(password));
        }
    }
}
