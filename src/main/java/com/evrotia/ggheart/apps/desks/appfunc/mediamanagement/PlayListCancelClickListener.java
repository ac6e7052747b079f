/*
 * Dismisses the owning edit dialog when cancel is clicked, and does nothing if show has not yet
 * created the dialog.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;

class PlayListCancelClickListener implements View.OnClickListener {
	final PlayListEditDialog owner;
	
	PlayListCancelClickListener(PlayListEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
