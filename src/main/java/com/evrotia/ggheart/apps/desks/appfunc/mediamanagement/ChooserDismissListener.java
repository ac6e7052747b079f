/*
 * Clears the owner's extra arguments whenever the chooser dialog closes, so arguments from one
 * open call are not kept afterwards.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class ChooserDismissListener implements DialogInterface.OnDismissListener {
	final MediaOpenChooser owner;

	ChooserDismissListener(MediaOpenChooser chooser) {
		owner = chooser;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.extraArgs = null;
	}
}
