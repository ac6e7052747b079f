/*
 * Sets flagged and shows the progress before starting the download, so progress broadcasts keep
 * the bar visible.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailShowListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailShowListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View v) {
		activity.flagged = true;
		activity.showProgress();
		activity.startDownload();
	}
}
