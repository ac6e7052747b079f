/*
 * Follows the system media scanner while the manager is scanning, and refreshes images, audio and
 * video once the scan finishes.
 */
package com.go.util.file.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaScanReceiver extends BroadcastReceiver {

	MediaScanReceiver(final MediaCategoryManager manager) {
		super();
		this.manager = manager;
	}

	final MediaCategoryManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!manager.scanning) {
			return;
		}
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
			manager.notifyMediaStart();
		} else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
			manager.updateImages();
			manager.updateAudio();
			manager.updateVideos();
			manager.notifyMediaEnd();
			// Clearing scanning last keeps the content observers from scheduling reloads while the
			// three updates run; after this, scanner broadcasts are ignored.
			manager.setScanning(false);
		}

	}
}
