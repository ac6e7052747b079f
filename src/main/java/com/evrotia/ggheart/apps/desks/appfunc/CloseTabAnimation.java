/*
 * Frame listener for closeTabBar's bar animation: each step moves the content component back by a
 * share of the tab height, enlarges it by the same amount, relayouts its items and shifts the page
 * switcher the opposite way. Every position is computed from start values captured at
 * construction, so frames do not accumulate, and the host is refreshed when the animation ends.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPageSwitcher;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

class CloseTabAnimation implements ElementListener {

	// Instance variables
	final AppFuncTabContainer host;
	final AppFuncBaseComponent tabView;
	final int tabStartY;
	final int tabWidth;
	final int tabHeight;
	final AppFuncPageSwitcher contentView;
	final int contentStartY;
	final int tabStartX;
	final int contentStartX;
	final AppFuncLayout contentLayout;

	// Constructors
	CloseTabAnimation(AppFuncTabContainer host, AppFuncBaseComponent tabView,
			int tabStartY, int tabWidth, int tabHeight, AppFuncLayout contentLayout,
			AppFuncPageSwitcher contentView, int contentStartY,
			int tabStartX, int contentStartX) {
		this.host = host;
		this.tabView = tabView;
		this.tabStartY = tabStartY;
		this.tabWidth = tabWidth;
		this.tabHeight = tabHeight;
		this.contentLayout = contentLayout;
		this.contentView = contentView;
		this.contentStartY = contentStartY;
		this.tabStartX = tabStartX;
		this.contentStartX = contentStartX;
	}

	// Implementation of ElementListener
	@Override
	public void onEnter(Animator a) {
	}

	@Override
	public void onEnterAt(Animator a, int cutoff) {
		if (GoLauncher.isPortrait()) {
			// cutoff is read as a percentage: a 60-pixel tab height at cutoff 50 gives delta 30,
			// so the component moves up 30 and gains 30 in height while the switcher moves down
			// 30.
			int delta = Math.round((host.displayHelper.getDimension(R.dimen.appfunc_tabheight_v) * cutoff) / (float) 100);
			tabView.posY = tabStartY - delta;
			tabView.setSize(tabWidth, tabHeight + delta);
			// contentLayout is not null-checked here; closeTabBar builds this listener only when
			// the layout exists.
			contentLayout.relayoutItems();
			contentView.posY = delta + contentStartY;
		} else {
			int delta = Math.round((host.displayHelper.getDimension(R.dimen.appfunc_tabheight_h) * cutoff) / (float) 100);
			tabView.posX = tabStartX - delta;
			tabView.setSize(tabWidth + delta, tabHeight);
			contentLayout.relayoutItems();
			contentView.posX = delta + contentStartX;
		}
	}

	@Override
	public void onLeave(Animator a) {
		host.refresh();
	}
}

// end of file
