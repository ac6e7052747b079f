/*
 * Clears the edit dialog's name field when its delete button is clicked; setText(null) leaves the
 * field empty.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;

class ClearNameClickListener implements View.OnClickListener {
	final PlayListEditDialog owner;
	
	ClearNameClickListener(PlayListEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.nameEdit.setText(null);
	}
}
