/*
 * Dialog click listener that builds an intent from an action, a URI and a package name resolved
 * through TextLookup, then starts it from the owner's outer activity.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.util.crypto.TextLookup;

class OpenPackageClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity.ResultTask owner;

	OpenPackageClickListener(SettingsActivity.ResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(TextLookup.lookup(-169253784850032L));

			Uri uri = Uri.parse(TextLookup.lookup(-169369748967024L));
			intent.setData(uri);

			// Pinning the package makes the start fail when no matching activity is installed; the
			// catch below shows a short toast instead of crashing.
			intent.setPackage(TextLookup.lookup(-169545842626160L));
			this.owner.outer.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.owner.outer, TextLookup.lookup(-169631741972080L), Toast.LENGTH_SHORT).show();
		}
	}
}
