package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncBaseComponent;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

/**
 * Frame listener for openTabBar's bar animation: each step pushes the content component away by a
 * share of the tab height, shrinks it by the same amount to make room for the bar, relayouts its
 * items if a layout was given and shifts the page switcher the opposite way. Positions are
 * computed from the start values captured at construction, and the host is refreshed when the
 * animation ends.
 */
class OpenTabAnimation implements ElementListener {

	// Instance variables
	final AppFuncTabContainer host;
	final AppFuncBaseComponent tabView;
	final int tabStartY;
	final int tabWidth;
	final int tabHeight;
	final com.evrotia.ggheart.apps.appfunc.component.AppFuncPageSwitcher contentView;
	final int contentStartY;
	final int tabStartX;
	final int contentStartX;
	final AppFuncLayout contentLayout;

	// Constructors
	OpenTabAnimation(AppFuncTabContainer host, AppFuncBaseComponent tabView,
			int tabStartY, int tabWidth, int tabHeight, AppFuncLayout contentLayout,
			com.evrotia.ggheart.apps.appfunc.component.AppFuncPageSwitcher contentView, int contentStartY,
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
			// At cutoff 100 with a 60-pixel tab height the component has moved down the full 60
			// and lost 60 in height, while the switcher has moved up 60.
			int delta = Math.round((host.displayHelper.getDimension(R.dimen.appfunc_tabheight_v) * cutoff) / (float) 100);

			tabView.posY = tabStartY + delta;
			tabView.setSize(tabWidth, tabHeight - delta);
			if (contentLayout != null) {
				contentLayout.relayoutItems();
			}
			
			contentView.posY = contentStartY - delta;
		} else {
			int delta = Math.round((host.displayHelper.getDimension(R.dimen.appfunc_tabheight_h) * cutoff) / (float) 100);

			tabView.posX = tabStartX + delta;
			tabView.setSize(tabWidth - delta, tabHeight);
			if (contentLayout != null) {
				contentLayout.relayoutItems();
			}
			
			contentView.posX = contentStartX - delta;
		}
	}

	@Override
	public void onLeave(Animator a) {
		host.refresh();
	}
}

// end of file
