/*
 * Clears flagged on click so later progress broadcasts no longer reshow the bar, without stopping
 * the download.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailDismissListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailDismissListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View v) {
		activity.flagged = false;
	}
}
