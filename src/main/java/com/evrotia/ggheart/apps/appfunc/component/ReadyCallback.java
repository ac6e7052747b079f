/*
 * When the watched animation ends, onLeave sets the owner's ready flag; enter events are ignored,
 * so only the end of the animation matters.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;

class ReadyCallback implements ElementListener {
	final AppFuncIconElement owner;

	ReadyCallback(AppFuncIconElement appFuncIconElement) {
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
		owner.ready = true;
	}
}
