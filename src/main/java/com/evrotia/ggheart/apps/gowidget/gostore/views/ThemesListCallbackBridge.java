/*
 * Forwards tab bar callbacks to the list data view: a touched tab index goes to handleItemAction,
 * and a selected item index goes to handleItemRefresh.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.TabsBarCallback;

class ThemesListCallbackBridge implements TabsBarCallback {
	final ThemesListDataView dataView;

	ThemesListCallbackBridge(ThemesListDataView dataView) {
		this.dataView = dataView;
	}

	@Override
	public void onTabTouched(int subItemIndex) {
		dataView.handleItemAction(subItemIndex);
	}

	@Override
	public void onItemSelected(int itemIndex) {
		dataView.handleItemRefresh(itemIndex);
	}
}
