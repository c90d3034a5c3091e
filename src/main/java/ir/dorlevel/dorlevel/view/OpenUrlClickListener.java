/*
 * Dialog click listener that starts an intent, built from a TextLookup action and a parsed URI, on
 * the owner's outer activity.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.crypto.TextLookup;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity.OpenUrlPrompt owner;

	OpenUrlClickListener(SettingsActivity.OpenUrlPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(TextLookup.lookup(-168819993153136L));
		intent.setData(Uri.parse(TextLookup.lookup(-168935957270128L)));
		// No package is set and nothing is caught here, so an exception from startActivity
		// propagates.
		this.owner.outer.startActivity(intent);
	}
}
