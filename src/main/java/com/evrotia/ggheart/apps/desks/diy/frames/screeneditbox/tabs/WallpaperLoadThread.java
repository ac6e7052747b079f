/*
 * Fills the tab's thumbs and images lists from the wallpaperlist resources under the tab's lock,
 * then posts 1000 to hide the progress. When the loader has already been released, it returns
 * without posting and the progress bar stays visible.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

class WallpaperLoadThread extends Thread {
	final WallpaperTab owner;

	WallpaperLoadThread(WallpaperTab owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (owner.lock) {
			if (owner.loader == null) {
				return;
			}
			Map map = owner.loader.loadResources("wallpaperlist");
			owner.thumbs = (ArrayList) map.get("mThumbs");
			owner.images = (ArrayList) map.get("mImages");

			Message m = new Message();
			m.what = 1000;
			owner.handler.sendMessage(m);
		}
	}
}
