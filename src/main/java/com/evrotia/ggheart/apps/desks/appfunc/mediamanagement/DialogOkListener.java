/*
 * Dialog confirm listener that regroups the owner's music list by album when its button is
 * clicked.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

/**
 * Ok listener
 *
 */
class DialogOkListener implements DialogInterface.OnClickListener {
	
	final MusicSelectView owner;
	
	DialogOkListener(MusicSelectView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.groupByAlbum();
	}

}
