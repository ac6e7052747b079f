/*
 * Applies the wallpaper right away through setAsWallpaper when its view is clicked.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.view.View;

class WallpaperDetailOpenListener implements View.OnClickListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailOpenListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onClick(View v) {
		activity.setAsWallpaper();
	}
}
