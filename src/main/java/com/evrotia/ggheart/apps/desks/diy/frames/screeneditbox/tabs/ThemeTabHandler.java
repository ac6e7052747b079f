/*
 * Runs on the looper of the thread that built the tab. On message 1000 it shows the theme tab at
 * index 0 and hides the progress bar.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

class ThemeTabHandler extends Handler {

	final ThemeEditTab tab;
	ThemeTabHandler(ThemeEditTab editTab) {
		super();
		tab = editTab;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// themes loaded by ThemeInitThread
		case 1000:
			if (tab.callback != null) {
				tab.callback.showTabAt("theme", 0);
			}
			tab.hideProgress();
			break;
		default:
			break;
		}
	}	
}
