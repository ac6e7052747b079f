/*
 * Sets flagged and shows the progress before restarting the download, so progress broadcasts keep
 * the bar visible.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailStartListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailStartListener(WallpaperDetailActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.flagged = true;
		activity.showProgress();
		activity.restartDownload();
	}
}
