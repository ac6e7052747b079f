/*
 * Forwards tab bar events to ThemesGridDataView by index: touching a tab switches the page, and
 * selecting an item sets the theme type.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.TabsBarCallback;

/**
 * 
 * 主题商店切换回调
 *
 */
class ThemesGridCallback implements TabsBarCallback {
	private final ThemesGridDataView dataView;

	ThemesGridCallback(ThemesGridDataView dataView) {
		this.dataView = dataView;
	}

	@Override
	public void onTabTouched(int index) {
		dataView.switchPage(index);
	}

	@Override
	public void onItemSelected(int index) {
		dataView.setThemeType(index);
	}

}
