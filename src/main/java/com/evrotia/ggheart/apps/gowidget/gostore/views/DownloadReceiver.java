/*
 * Listens for download broadcasts and keeps the adapter's per-app progress map in step with them.
 * It then posts the app id to the adapter's handler so that the matching grid cell is redrawn on
 * that handler's thread. A percent update stores the new value. Completion, stop and failure all
 * remove the entry, which refreshItem reads as "no longer downloading" and answers by rebinding
 * the cell.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class DownloadReceiver extends BroadcastReceiver {
	final ThemesAdapter adapter;

	DownloadReceiver(ThemesAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// The int extra is widened to long, so the key is boxed as a Long and matches the
				// Long keys that bindItem puts into itemViewById.
				long appId = bundle.getInt("downloading_app_id");
				int percent = bundle.getInt("persent_key");
				// The map is null once release() has run, and any broadcast arriving then is
				// dropped without a refresh.
				if (adapter.downloadProgress != null) {
					adapter.downloadProgress.put(appId, percent);
					Message message = Message.obtain();
					message.obj = Long.valueOf(appId);
					adapter.handler.sendMessage(message);
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE"
				.equals(action)) { // complete
			// download
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				long appId = bundle.getInt("downloading_app_id");
				if (adapter.downloadProgress != null) {
					adapter.downloadProgress.remove(appId);
					Message message = Message.obtain();
					message.obj = Long.valueOf(appId);
					adapter.handler.sendMessage(message);
				}

			}
		} else if ("com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP".equals(action)
				|| "com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				long appId = bundle.getInt("downloading_app_id");
				if (adapter.downloadProgress != null) {
					adapter.downloadProgress.remove(appId);
					Message message = Message.obtain();
					message.obj = Long.valueOf(appId);
					adapter.handler.sendMessage(message);
				}

			}
		}
	}

}
