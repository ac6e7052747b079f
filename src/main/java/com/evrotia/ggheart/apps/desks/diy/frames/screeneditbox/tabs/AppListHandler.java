/*
 * On message 1000 from AppListLoader, calls showTabAt with add_folder and 0 when a callback
 * exists, then hides the owner's progress bar.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

class AppListHandler extends Handler {
	final AppListTab owner;

	AppListHandler(AppListTab owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		   case 1000:
			 if (owner.callback != null) {
				 owner.callback.showTabAt("add_folder", 0);
			 }
			 owner.hideProgress();
		     break;

		   default:
		     break;
		}
	}
}
