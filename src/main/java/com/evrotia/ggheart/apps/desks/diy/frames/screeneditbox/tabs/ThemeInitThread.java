/*
 * Loads the theme list while holding the tab's lock, then posts message 1000 to the tab's handler.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

class ThemeInitThread extends Thread {
	
	final ThemeEditTab tab;
	ThemeInitThread(ThemeEditTab tab, String name)
	{
		super(name);
	 	this.tab = tab;
	}
	
	@Override
	public void run() {
		synchronized (tab.lock) {
			tab.loadThemes();
			Message msg = new Message();
			msg.what = 1000;
			tab.handler.sendMessage(msg);			
		}
	}
}
