/*
 * Reacts to content changes by rescheduling the manager's loadAudioRunnable, but only while the
 * manager is neither ready nor scanning.
 */
package com.go.util.file.media;

import android.database.ContentObserver;

class ImageObserver extends ContentObserver {

	final MediaCategoryManager manager;

	public ImageObserver(final MediaCategoryManager manager) {
		super(null);
		this.manager = manager;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		if (!manager.ready && !manager.scanning) {
			// Cancelling any pending post first means repeated changes within two seconds lead to
			// a single delayed run.
			manager.handler.removeCallbacks(manager.loadAudioRunnable);
			manager.handler
					.postDelayed(manager.loadAudioRunnable, 2000L);
		}
	}
}
