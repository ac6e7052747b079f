/*
 * On click, clears flagged so progress broadcasts stop reshowing the bar, then stops the download.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailHideListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailHideListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View v) {
		activity.flagged = false;
		activity.stopDownload();
	}
}
