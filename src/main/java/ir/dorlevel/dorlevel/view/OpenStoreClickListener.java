/*
 * Handles a dialog button by opening a looked-up action and data address, restricted to one
 * looked-up package, from the owner EasyAccessActivity.
 */
package ir.dorlevel.dorlevel.view;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import ir.dorlevel.dorlevel.R;

import static app.util.crypto.TextLookup.lookup;

/**
 * setPackage limits resolution to one package. If that package is not installed, startActivity
 * throws ActivityNotFoundException, and a toast says so.
 */
class OpenStoreClickListener implements DialogInterface.OnClickListener {
    /**
     * The owner is both the context that launches the intent and the context for the toast.
     */
    final EasyAccessActivity owner;

    OpenStoreClickListener(EasyAccessActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(lookup(-141572720627312L));
        intent.setData(Uri.parse(lookup(-141688684744304L)));
        intent.setPackage(lookup(-141864778403440L));
        try {
            owner.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Other exceptions from startActivity are not caught here and still propagate.
            Toast.makeText(owner, R.string.store_not_installed, Toast.LENGTH_LONG).show();
        }
    }
}
