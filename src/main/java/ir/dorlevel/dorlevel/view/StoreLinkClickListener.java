/*
 * Dialog click listener that opens a looked-up URI with a looked-up action inside one looked-up
 * package, from the login screen's outer activity.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.util.crypto.TextLookup;

class StoreLinkClickListener implements DialogInterface.OnClickListener {
	final LoginActivity.StoreLinkPrompt owner;

	StoreLinkClickListener(LoginActivity.StoreLinkPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent intent = new Intent(TextLookup.lookup(-146761041120880L));
			intent.setData(Uri.parse(TextLookup.lookup(-146877005237872L)));

			// With the package fixed, a missing app makes startActivity throw instead of offering
			// another handler.
			intent.setPackage(TextLookup.lookup(-147053098897008L));

			this.owner.outer.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is only logged and shown as a short toast; the dialog flow continues.
			Toast.makeText(this.owner.outer, TextLookup.lookup(-147138998242928L), Toast.LENGTH_SHORT).show();
		}
	}
}
