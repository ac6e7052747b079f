/*
 * Updates the detail page's download row from progress broadcasts for the item the page shows, and
 * sets the page's button state on each such broadcast.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Shows the download progress of the item on its detail page.
 */
class ItemDetailProgressReceiver extends BroadcastReceiver {
	final ItemDetailActivity activity;

	ItemDetailProgressReceiver(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast with no id extra reads as 0, so it only passes when the page's
		// downloadingAppId is also 0. A broadcast with no extras at all is always dropped.
		if (intent.getExtras() == null
				|| intent.getIntExtra("downloading_app_id", 0) != activity.downloadingAppId) {
			return;
		}
		int percent = intent.getIntExtra("persent_key", 0);
		activity.findDownloadViews();
		if (activity.downloadLayout != null) {
			activity.downloadLayout.setVisibility(View.VISIBLE);
		}
		if (activity.downloadPercentText != null) {
			activity.downloadPercentText.setText(percent + "%");
		}
		if (activity.downloadProgressBar != null) {
			activity.downloadProgressBar.setProgress(percent);
		}
		// This runs even when none of the three views was found, so the button state still
		// changes.
		activity.setButtonState(3);
	}
}
