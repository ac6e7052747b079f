package com.evrotia.ggheart.apps.gowidget.gostore.views;

import com.evrotia.ggheart.apps.gowidget.gostore.component.TabsBarCallback;

/**
 * Passes tab bar callbacks to the data view, with the indices unchanged.
 */
class ThemesListCallbackBridge implements TabsBarCallback {
	final ThemesListDataView dataView;

	ThemesListCallbackBridge(ThemesListDataView dataView) {
		this.dataView = dataView;
	}

	@Override
	public void onItemAction(int subItemIndex) {
		dataView.handleItemAction(subItemIndex);
	}

	@Override
	public void onItemRefresh(int itemIndex) {
		dataView.handleItemRefresh(itemIndex);
	}
}
