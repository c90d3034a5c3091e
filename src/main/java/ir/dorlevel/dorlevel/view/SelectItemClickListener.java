/*
 * Dialog click listener that passes part of the owner's url to the outer activity's
 * downloadUpdate.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;

import app.util.crypto.TextLookup;

class SelectItemClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity.ResultTask owner;

	SelectItemClickListener(SettingsActivity.ResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Index 1 needs text after the first separator; otherwise the array is too short and
		// indexing throws.
		this.owner.outer.downloadUpdate(this.owner.url.split(TextLookup.lookup(-156201379237488L))[1]);
	}
}
