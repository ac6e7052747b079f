package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.os.Handler;
import android.os.Message;

/**
 * Delivers a downloaded widget image (what 0, an ImageEntry) to the views waiting for it.
 */
class ThemeScanner extends Handler {
	final ImageCache cache;

	ThemeScanner(ImageCache cache) {
		this.cache = cache;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof ImageEntry) {
			ImageEntry entry = (ImageEntry) msg.obj;
			entry.notifyListeners(0, 0, entry.bitmap, entry.url);
		}
	}
}
