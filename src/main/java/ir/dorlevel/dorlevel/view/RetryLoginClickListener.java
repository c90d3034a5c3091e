/*
 * Handles a dialog button by passing part of the prompt's url to its LoginActivity's
 * downloadAndInstall.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;

import static app.util.crypto.TextLookup.lookup;

class RetryLoginClickListener implements DialogInterface.OnClickListener {
    final LoginActivity.StoreLinkPrompt owner;

    RetryLoginClickListener(LoginActivity.StoreLinkPrompt owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // split takes a regex, and index 1 needs at least one separator in url.
        owner.outer.downloadAndInstall(owner.url.split(lookup(-155003083361904L))[1]);
    }
}
