/*
 * Keeps the adapter's downloadProgress map in step with download broadcasts. A percent broadcast
 * records the latest percentage for an app id, while complete, stop and failed broadcasts remove
 * the id. Every change calls notifyDataSetChanged, so bindItemView redraws the row as downloading
 * or not. The id is read with getInt and widened to long, so it is stored as a Long key, matching
 * what isDownloading looks up. Broadcasts without extras, or arriving after destroy has cleared
 * the map, change nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 监听下载状态
 */
class ThemeListDownloadReceiver extends BroadcastReceiver {

	final ThemeListAdapter owner;

	ThemeListDownloadReceiver(ThemeListAdapter adapter) {
		super();
		owner = adapter;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT"
				.equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Bundle.getInt returns 0 when the key is absent, so a broadcast without an id
				// records progress under id 0.
				long appID = bundle.getInt("downloading_app_id");
				int persent = bundle.getInt("persent_key");
				if (owner.downloadProgress != null) {
					// A later percentage replaces the earlier one for the same id. For example, 30
					// followed by 55 leaves 55.
					owner.downloadProgress.put(appID, persent);
					owner.notifyDataSetChanged();
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE"
				.equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				long appID = bundle.getInt("downloading_app_id");
				if (owner.downloadProgress != null) {
					// Removing the id sends the row back to its detail layout on the next bind.
					// Stop and failed broadcasts below do the same.
					owner.downloadProgress.remove(Long.valueOf(appID));
					owner.notifyDataSetChanged();
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP"
				.equals(action)
				|| "com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED"
						.equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				long appID = bundle.getInt("downloading_app_id");
				if (owner.downloadProgress != null) {
					owner.downloadProgress.remove(Long.valueOf(appID));
					owner.notifyDataSetChanged();
				}
			}
		}
	}

}
