/*
 * Starts the activity's download on click, without setting flagged or showing the progress.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailClickListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailClickListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View view) {
		activity.startDownload();
	}
}
