/*
 * On message 1000, sent by AppsLoadThread after the themes load, shows the add_apps tab if a
 * callback exists and hides loading; other codes are ignored.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

class AppsHandler extends Handler {
	final ThemeTab owner;

	AppsHandler(ThemeTab owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000 :
				if (owner.callback != null) {
					owner.callback.showTabAt("add_apps", 0);
				}
				owner.hideLoading();
				break;
			default :
				break;
		}
	}
}
