/*
 * Broadcast receiver that keeps the owning StoreListAdapter's downloadProgress map in step with
 * download broadcasts. A percent update stores the latest percent under the app id, while
 * completion, stop and failure remove that id. After each change it calls notifyDataSetChanged so
 * visible rows rebind and show or hide their progress area.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class DownloadProgressReceiver extends BroadcastReceiver {
	final StoreListAdapter owner;

	DownloadProgressReceiver(StoreListAdapter adapter) {
		super();
		owner = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The id is read with getInt and widened to long, so it is boxed as a Long key,
				// the same type isDownloading looks up.
				long id = bundle.getInt("downloading_app_id");
				int percent = bundle.getInt("persent_key");
				// release sets downloadProgress to null, so this check keeps a late broadcast from
				// touching a released adapter.
				if (owner.downloadProgress != null) {
					owner.downloadProgress.put(id, percent);
					owner.notifyDataSetChanged();
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				long id = bundle.getInt("downloading_app_id");
				if (owner.downloadProgress != null) {
					owner.downloadProgress.remove(id);
					owner.notifyDataSetChanged();
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP".equals(action)
				|| "com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				long id = bundle.getInt("downloading_app_id");
				if (owner.downloadProgress != null) {
					owner.downloadProgress.remove(id);
					owner.notifyDataSetChanged();
				}
			}
		}
	}

}
