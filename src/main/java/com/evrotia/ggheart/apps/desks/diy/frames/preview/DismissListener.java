/*
 * When TrashFrame's delete confirmation closes, finishes the drag via completeDelete, releases the
 * dialog and clears the frame's reference, so repeated dismissals do nothing.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.DialogInterface;

import com.evrotia.ggheart.components.TypefaceAwareDialog;

class DismissListener implements DialogInterface.OnDismissListener {
	
	final TrashFrame frame;
	
	DismissListener(TrashFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (null != frame.confirmDialog) {
			frame.completeDelete();
			((TypefaceAwareDialog) frame.confirmDialog).releaseAll();
			frame.confirmDialog = null;
		}
	}

}
