/*
 * An animation element listener that sets the owner's isVisible to false when the animation enters
 * and back to true when it leaves. If a view is being dragged when it leaves, it also calls
 * finishDrop with the stored screen view and model while holding that view's lock. Both references
 * are fixed when the listener is built.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;

class RefreshFlagListener implements ElementListener {
	final AppFuncPagedView owner;
	final AppFuncScreenView tabData;
	final MessageListener tabModel;

	RefreshFlagListener(AppFuncPagedView owner, AppFuncScreenView tabData, MessageListener tabModel) {
		this.owner = owner;
		this.tabData = tabData;
		this.tabModel = tabModel;
	}

	@Override
	public void onEnter(Animator animator) {
		// Stays false for the whole animation; onEnterAt does not change it.
		owner.isVisible = false;
	}

	@Override
	public void onEnterAt(Animator animator, int pos) {
	}

	@Override
	public void onLeave(Animator animator) {
		// With no dragged view, only isVisible is restored after the animation ends.
		if (owner.draggedView != null) {
			synchronized (owner.draggedView) {
				// Restored before finishDrop runs, so finishDrop already sees the owner as
				// visible.
				owner.isVisible = true;
				owner.finishDrop(tabData, tabModel);
			}
		} else {
			owner.isVisible = true;
		}
	}
}
