package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;

import static app.util.crypto.TextLookup.lookup;

/**
 * Starts a looked-up action and category in a fresh task, clearing any old one, then finishes the
 * owner activity.
 */
class OpenHomeClickListener implements DialogInterface.OnClickListener {
    final InternetOTPActivity owner;

    OpenHomeClickListener(InternetOTPActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(lookup(-161771951820400L));
        intent.addCategory(lookup(-161887915937392L));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        owner.startActivity(intent);
        owner.finish();
    }
}
