package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;

class PanelSelectClickListener implements DialogInterface.OnClickListener {
	final PanelActivity.ItemSelectPrompt owner;
	final int index;

	PanelSelectClickListener(PanelActivity.ItemSelectPrompt owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item is chosen by the index fixed at construction, and it is deleted before load so
		// the reload no longer shows it.
		this.owner.outer.presenter.deleteCard(this.owner.outer.adapter.getLabel(this.index));
		this.owner.outer.presenter.loadCodes(this.owner.outer.sessionId);
	}
}
