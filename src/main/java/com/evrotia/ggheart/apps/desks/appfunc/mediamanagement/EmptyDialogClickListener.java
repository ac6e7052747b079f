/*
 * Dialog click listener whose click handler takes no action, holding only a reference to its owner
 * view.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

/**
 * Empty Dialog Listener
 *
 */
class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	final MusicSelectView owner;
	
	EmptyDialogClickListener(MusicSelectView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
