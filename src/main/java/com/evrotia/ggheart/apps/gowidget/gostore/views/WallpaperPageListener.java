/*
 * Forwards tab bar callbacks to the owning WallpaperDataView: a tab touch calls switchTab, and an
 * item selection calls setColorValue with the same index.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.TabsBarCallback;

/**
 * 壁纸界面回调，转发给WallpaperDataView
 */
class WallpaperPageListener implements TabsBarCallback {
	final WallpaperDataView owner;

	WallpaperPageListener(WallpaperDataView view) {
		super();
		owner = view;
	}

	@Override
	public void onTabTouched(int index) {
		owner.switchTab(index);
	}

	@Override
	public void onItemSelected(int index) {
		owner.setColorValue(index);
	}

}
