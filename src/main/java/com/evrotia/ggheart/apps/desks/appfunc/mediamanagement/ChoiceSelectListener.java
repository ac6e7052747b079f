/*
 * Stores the index of the tapped sort choice as the owner's pending sort style, without applying
 * it here; the owner reads it later.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

/**
 * Sort style choice listener
 *
 */
class ChoiceSelectListener implements DialogInterface.OnClickListener {

	final MusicSelectView owner;
	
	ChoiceSelectListener(MusicSelectView owner) {
		this.owner = owner;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int item) {
		owner.pendingSortStyle = item;
	}

}
