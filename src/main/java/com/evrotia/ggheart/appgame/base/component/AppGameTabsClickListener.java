/*
 * Reports the index of the clicked view within the bar's tabViews to the bar's listener, when one
 * is set; a view not in the list gives -1.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class AppGameTabsClickListener implements View.OnClickListener {
	final AppGameTabsBar tabsBar;

	AppGameTabsClickListener(AppGameTabsBar tabs) {
		this.tabsBar = tabs;
	}

	@Override
	public void onClick(View v) {
		int select = tabsBar.tabViews.indexOf(v);
		if (tabsBar.listener != null) {
			tabsBar.listener.onTabSelected(select);
		}
	}
}
