/*
 * On message 1000, posted by WallpaperLoadThread after the lists are filled, shows the gowallpaper
 * tab if a callback is set and hides the progress bar.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

class WallpaperHandler extends Handler {
	final WallpaperTab owner;

	WallpaperHandler(WallpaperTab owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000 :
				if (owner.callback != null) {
					owner.callback.showTabAt("gowallpaper", 0);
				}
				owner.hideProgress();
				break;
			default :
				break;
		}
	}
}
