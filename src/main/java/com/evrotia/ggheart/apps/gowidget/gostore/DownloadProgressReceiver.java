/*
 * Relays download broadcasts to a WallpaperDetailActivity, matching each one by the task id in its
 * extras. Progress broadcasts update the percent label and bar, or hide the progress when the id
 * belongs to another task. Completion broadcasts set button state 2 and, if downloadRequested is
 * set, apply the wallpaper once and clear the flag.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DownloadProgressReceiver extends BroadcastReceiver {
	final WallpaperDetailActivity activity;
	
	DownloadProgressReceiver(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		String action = intent.getAction();
		
		if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT".equals(action)) {
			if (data != null) {
				// A tracked task id of 0 means no download is followed, so both branches ignore
				// the broadcast.
				if (activity.downloadTaskId != 0) {
					int taskId = data.getInt("downloading_app_id");
					if (activity.downloadTaskId != taskId) {
						activity.hideProgress();
					} else {
						int persent = data.getInt("persent_key");
						activity.downloadPercentText.setText(persent + "%");
						activity.downloadProgress.setProgress(persent);
						// The bar is reshown and the button set to state 3 only while flagged is
						// true, which the cancel, dismiss and hide listeners clear.
						if (activity.flagged) {
							activity.showProgress();
							activity.setButtonState(3);
						}
					}
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE".equals(action)) {
			if (data != null) {
				if (activity.downloadTaskId != 0) {
					int taskId = data.getInt("downloading_app_id");
					if (activity.downloadTaskId == taskId) {
						activity.setButtonState(2);
						if (activity.downloadRequested) {
							activity.setAsWallpaper();
							// Clearing the flag keeps a repeated completion broadcast from
							// applying the wallpaper again.
							activity.downloadRequested = false;
						}
					}
				}
			}
		}
	}
}
