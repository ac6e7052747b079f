/*
 * When the listener's action fires, it reloads the item data, rechecks the download status and
 * hides the progress, in that order.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ActionListener;

class WallpaperDetailActionListener implements ActionListener {
	final WallpaperDetailActivity activity;
	
	WallpaperDetailActionListener(WallpaperDetailActivity req) {
		activity = req;
	}
	
	@Override
	public void onAction() {
		activity.loadItemData();
		activity.checkDownloadStatus();
		activity.hideProgress();
	}
}
