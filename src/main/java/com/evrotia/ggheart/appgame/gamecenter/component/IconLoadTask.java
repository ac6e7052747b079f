/*
 * Loads one item's icon on a pool thread. Only if an icon was obtained does it post message 2 with
 * the item, so the handler's thread can redraw that item.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.PackageManager;
import android.os.Handler;

class IconLoadTask implements Runnable {
	PackageManager packageManager = null;
	AppItem item = null;
	Handler handler = null;

	public IconLoadTask(PackageManager pm, AppItem item, Handler handler) {
		packageManager = pm;
		this.item = item;
		this.handler = handler;
	}

	public void run() {
		item.loadIcon(packageManager);
		if (item.icon != null)
			handler.obtainMessage(2, item).sendToTarget();
	}

}
