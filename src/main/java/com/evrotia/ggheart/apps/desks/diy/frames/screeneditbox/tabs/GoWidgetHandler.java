/*
 * On message 1000, posted by GoWidgetLoadThread once loadData finishes, shows the gowidgets tab
 * when a callback is set and refreshes the list on the handler's thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

class GoWidgetHandler extends Handler {
	final GoWidgetsTab owner;

	GoWidgetHandler(GoWidgetsTab owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000 :
				if (owner.callback != null) {
					owner.callback.showTabAt("gowidgets", 0);
				}
				owner.refreshList();
				break;
			default :
				break;
		}
	}
}
