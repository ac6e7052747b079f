/*
 * A cache entry for one theme preview: package, image id, the drawable once loaded, and the views
 * waiting for it. Listener changes and notifications are synchronized on the entry, so a loader
 * thread can notify while listeners are added or replaced.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;

import java.util.ArrayList;

/**
 * 一个主题的预览图缓存项：包名、预览图片id、已加载的图片，以及等待图片的主题视图。
 */
class PreviewEntry {
	final String packageName;
	final String imageId;
	private Drawable drawable;
	private final ArrayList<SortEventListener> listeners = new ArrayList<SortEventListener>();

	PreviewEntry(String packageName, Drawable drawable, String imageId) {
		this.packageName = packageName;
		this.drawable = drawable;
		this.imageId = imageId;
	}

	Drawable getDrawable() {
		return drawable;
	}

	void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	/**
	 * 只保留这一个监听者
	 */
	synchronized void setListener(SortEventListener listener) {
		listeners.clear();
		addListener(listener);
	}

	synchronized void addListener(SortEventListener listener) {
		// Null and duplicates are skipped, so a view added twice is notified once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 通知等待的视图：action 2 网络图片到达，3 下载失败，5 本地预览已加载
	 */
	synchronized void notifyListener(int action, int code, Object image, Object imageKey) {
		for (SortEventListener listener : listeners) {
			listener.onEvent(action, code, image, imageKey);
		}
	}
}
