/*
 * Positive-button handler for TrashFrame's delete confirmation: sends 5030 with the frame's
 * pending view, then 5050 carrying frame.targetScreen, in that order.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class ConfirmClickListener implements DialogInterface.OnClickListener 
{
	final TrashFrame frame;
	
	ConfirmClickListener(TrashFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GoLauncher.sendMessage(this, 3000, 
				5030, -1, frame.pendingDeleteView, null);
		GoLauncher.sendMessage(this, 1000, 
				5050, 
				frame.targetScreen, true, null);
		
	}
}
