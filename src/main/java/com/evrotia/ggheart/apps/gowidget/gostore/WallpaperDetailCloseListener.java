/*
 * Finishes the wallpaper detail activity when its view is clicked.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailCloseListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailCloseListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
