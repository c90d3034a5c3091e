package ir.dorlevel.dorlevel.view;

import android.app.ProgressDialog;
import android.view.View;

import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.MessageDialog;

/**
 * Submit button of RegisterActivity: the two password fields must match and pass
 * InputValidator.isValidPassword; then a progress dialog shows and the presenter registers the
 * password. The result comes back through the activity's SessionListener methods.
 */
class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity owner;

    RegisterSubmitClickListener(RegisterActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String password = String.valueOf(owner.passwordInput.getText());
        String rePassword = String.valueOf(owner.rePasswordInput.getText());
        if (!password.equals(rePassword)) {
            new MessageDialog(owner, "Error", "The two passwords do not match.", "OK");
        } else if (!InputValidator.isValidPassword(password)) {
            new MessageDialog(owner, "Error", "The password must have at least 8 characters.", "OK");
        } else {
            owner.progressDialog = new ProgressDialog(owner);
            owner.progressDialog.setMessage("Registering...");
            owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            owner.progressDialog.setIndeterminate(true);
            owner.progressDialog.setCancelable(false);
            owner.progressDialog.show();
            owner.presenter.register(owner.getApplicationContext(), password);
        }
    }
}
