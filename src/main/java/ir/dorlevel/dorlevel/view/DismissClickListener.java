/*
 * Dismisses the owner's progress dialog. The null check covers a click that comes before any
 * progress dialog was created.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;

/**
 * Button of ForgotPasswordActivity's connection/server-error dialog: that branch leaves the
 * progress dialog open, so the click dismisses it.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final ForgotPasswordActivity owner;

    DismissClickListener(ForgotPasswordActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.progressDialog != null) owner.progressDialog.dismiss();
    }
}
