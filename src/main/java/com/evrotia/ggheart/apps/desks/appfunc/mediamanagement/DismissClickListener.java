/*
 * View click listener that closes the dialog it was built with; the owner view it holds plays no
 * part in the click.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final MusicSelectView owner;
	
	final Dialog dialog;
	
	DismissClickListener(MusicSelectView owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
