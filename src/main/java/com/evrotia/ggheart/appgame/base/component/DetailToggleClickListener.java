/*
 * Toggles the current download: if isPaused is true the tap calls startDownload, otherwise
 * pauseDownload, with the activity as the context.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class DetailToggleClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	DetailToggleClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isPaused) {
			activity.startDownload(activity, activity.appInfo);
		} else {
			activity.pauseDownload(activity, activity.appInfo);
		}
	}
}
