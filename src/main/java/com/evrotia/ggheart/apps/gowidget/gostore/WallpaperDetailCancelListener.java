/*
 * On click, clears flagged so progress broadcasts stop reshowing the bar, then stops the download.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailCancelListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailCancelListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View v) {
		activity.flagged = false;
		activity.stopDownload();
	}
}
