/*
 * Negative-button handler for TrashFrame's delete confirmation; its click does nothing itself,
 * leaving cleanup to the dismiss listener.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final TrashFrame frame;
	
	CancelClickListener(TrashFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
