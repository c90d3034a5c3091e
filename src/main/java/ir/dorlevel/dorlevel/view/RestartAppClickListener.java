/*
 * Dialog click listener that starts an intent with a looked-up action and category in a fresh
 * task, then finishes the owner's outer activity.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.crypto.TextLookup;

class RestartAppClickListener implements DialogInterface.OnClickListener {
	final PanelActivity.RestartPrompt owner;

	RestartAppClickListener(PanelActivity.RestartPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(TextLookup.lookup(-150819785215600L));
		intent.addCategory(TextLookup.lookup(-150935749332592L));
		// NEW_TASK together with CLEAR_TASK clears the target task before the activity starts, so
		// no earlier screen stays behind.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.owner.outer.startActivity(intent);
		this.owner.outer.finish();
	}
}
