/*
 * Listener for slideDown's bar animation: at each progress step it grows the grid by the matching
 * share of the bottom height, in height in portrait or in width in landscape, relays out the
 * items, and calls the owner's refresh in onLeave.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

class SlideDownListener implements ElementListener {
	final AppFuncLayout appFuncView;
	final AppFuncBaseComponent owner;
	final int startX;
	final int startY;

	SlideDownListener(final AppFuncBaseComponent owner, final AppFuncLayout appFuncView,
			final int startX, final int startY) {
		this.owner = owner;
		this.appFuncView = appFuncView;
		this.startX = startX;
		this.startY = startY;
	}

	@Override
	public void onEnter(Animator who) {

	}

	@Override
	public void onLeave(Animator who) {
		owner.refresh();
	}

	@Override
	public void onEnterAt(Animator who, int time) {
		// time为动画进度百分比
		int moveDistance = Math.round(owner.helper
				.getDimension(R.dimen.appfunc_bottomheight)
				* time / 100.0F);
		// Example: with a bottom height of 60, time 50 gives moveDistance 30, so a 480x740 grid
		// becomes 480x770 in portrait.
		if (GoLauncher.isPortrait()) {
			appFuncView.setSize(startX, moveDistance + startY);
		} else {
			appFuncView.setSize(moveDistance + startX, startY);
		}
		appFuncView.relayoutItems();
	}
}
