package ir.dorlevel.dorlevel.view;

import android.content.DialogInterface;

class PanelSelectClickListener implements DialogInterface.OnClickListener {
	final PanelActivity.ItemSelectPrompt owner;
	final int index;

	PanelSelectClickListener(PanelActivity.ItemSelectPrompt owner, int i) {
		this.owner = owner;
		this.index = i;
	}

	@Override
	public void onClick(DialogInterface d, int w) {
		// The item is chosen by the index fixed at construction, and it is selected before load so
		// the reload uses the new selection.
		this.owner.outer.presenter.selectItem(this.owner.outer.adapter.getItemAt(this.index));
		this.owner.outer.presenter.load(this.owner.outer.sessionId);
	}
}
