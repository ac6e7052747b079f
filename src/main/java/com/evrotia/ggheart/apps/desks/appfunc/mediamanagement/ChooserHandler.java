/*
 * Runs on the looper it is given. On message code 1, posted by queryActivities, it tells the
 * owner's adapter to redraw the list; other codes go to the base Handler.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ChooserHandler extends Handler {
	final MediaOpenChooser owner;

	ChooserHandler(MediaOpenChooser chooser, Looper looper) {
		super(looper);
		owner = chooser;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			if(owner.adapter != null) {
				owner.adapter.notifyDataSetChanged();
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
