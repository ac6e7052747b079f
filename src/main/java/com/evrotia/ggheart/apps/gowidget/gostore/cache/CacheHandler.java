/*
 * Delivers cache-change notifications: on message 0 it calls onCacheChanged on every non-null
 * listener held by the shared ViewCacheManager, on the looper it was created with.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.cache;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

/**
 * 数据刷新主线程回调
 * 
 */
class CacheHandler extends Handler {

	final ViewCacheManager manager;

	CacheHandler(ViewCacheManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null)
			return;
		switch (msg.what) {
		case 0: {
			// The list is null once destroy has released the manager, so a message still queued
			// then does nothing.
			if (manager.listeners != null) {
				Iterator it = manager.listeners.iterator();
				CacheListener listener = null;
				while (it.hasNext()) {
					listener = (CacheListener) it.next();
					if (listener != null)
						listener.onCacheChanged();
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
