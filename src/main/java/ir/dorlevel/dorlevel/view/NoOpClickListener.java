/*
 * Dialog click listener whose constructor ignores its owner and whose click does nothing.
 */
package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	NoOpClickListener(SettingsActivity.ResultTask owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
