/*
 * Forwards each click to AppActionHelper with the tab view's manageAction, read at click time, so
 * later changes to that field take effect.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.appgame.base.netlog.AppActionHelper;

/**
 * Click listener for the tab manage view
 */
class ManageTabClickListener implements View.OnClickListener {

	final TabManageView tabView;

	ManageTabClickListener(TabManageView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onClick(View v) {
		AppActionHelper.handleAction(tabView.manageAction);
	}
}
