/*
 * Dialog click listener that relaunches through an intent with a looked-up action and category,
 * clearing the task, then closes the outer activity.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.crypto.TextLookup;

class RestartClickListener implements DialogInterface.OnClickListener {
	final SettingsActivity.RestartPrompt owner;

	RestartClickListener(SettingsActivity.RestartPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(TextLookup.lookup(-160595130781296L));
		intent.addCategory(TextLookup.lookup(-160711094898288L));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.owner.outer.startActivity(intent);
		// Finishing after the start removes the caller itself, even if it lies outside the cleared
		// task.
		this.owner.outer.finish();
	}
}
