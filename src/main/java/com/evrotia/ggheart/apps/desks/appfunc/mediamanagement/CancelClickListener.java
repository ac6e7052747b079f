/*
 * Dialog click listener for a cancel choice whose click takes no action; it only holds its owner
 * view.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final MusicSelectView owner;
	
	CancelClickListener(MusicSelectView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
