package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final PlayListEditDialog owner;
	
	CancelClickListener2(PlayListEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// dialog stays null until show() runs, hence the guard.
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
