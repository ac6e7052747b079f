package com.evrotia.ggheart.apps.desks.imagepreview;

import com.evrotia.ggheart.launcher.WorkerThread;

/**
 * Loads the adapter's items one by one in list order until stopped, and refreshes the grid on
 * the UI thread after each item.
 */
class ImageLoadThread extends WorkerThread {

	final ImageAdapter adapter;

	ImageLoadThread(ImageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected void doWork() {
		while (isRunning()) {
			Loadable item;
			synchronized (adapter.lock) {
				if (adapter.items == null || adapter.currentIndex >= adapter.items.size()) {
					break;
				}
				item = (Loadable) adapter.items.get(adapter.currentIndex++);
			}
			if (item != null) {
				item.load();
				adapter.loadedCount++;
				postMessage(null);
			}
		}
	}

	@Override
	protected void onResult(Object obj) {
		adapter.notifyDataSetChanged();
	}
}
