/*
 * When the watched animation ends, onLeave clears the owner's pendingSwitch flag and turns the
 * controller's preview mode off; enter events do nothing.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;

class StateOffCallback implements ElementListener {
	final AppFuncIconElement owner;

	StateOffCallback(AppFuncIconElement appFuncIconElement) {
		owner = appFuncIconElement;
	}

	@Override
	public void onEnter(Animator animation) {

	}

	@Override
	public void onEnterAt(Animator animation, int direction) {

	}

	@Override
	public void onLeave(Animator animation) {
		owner.pendingSwitch = false;
		AppFuncController.getInstance().setPreviewMode(false);
	}
}
