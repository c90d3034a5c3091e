package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import static app.util.crypto.TextLookup.lookup;

/**
 * Starts an activity for a looked-up action and address. It launches from the owner activity.
 */
class OpenWebsiteClickListener implements DialogInterface.OnClickListener {
    final EasyAccessActivity owner;

    OpenWebsiteClickListener(EasyAccessActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(
                lookup(-151726023315056L),
                Uri.parse(lookup(-151841987432048L)));
        owner.startActivity(intent);
    }
}
