package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;

/**
 * Stops owner's animations while this animation runs and ends any drag in progress. On leave it
 * allows them again and finishes through handleLeave.
 */
class LockFlagListener implements ElementListener {
	final AppFuncPagedView owner;
	final AppFuncScreenView tabData;
	final MessageListener tabModel;

	LockFlagListener(AppFuncPagedView owner, AppFuncScreenView tabData, MessageListener tabModel) {
		this.owner = owner;
		this.tabData = tabData;
		this.tabModel = tabModel;
	}

	@Override
	public void onEnter(Animator animator) {
		owner.animationsReady = false;
		if (owner.draggedView != null && owner.draggedView.dragging) {
			owner.draggedView.dragging = false;
		}
	}

	@Override
	public void onEnterAt(Animator animator, int pos) {
	}

	@Override
	public void onLeave(Animator animator) {
		// Holds the lock on draggedView so the flag change and handleLeave don't interleave with
		// other code locked on it. With no dragged view, only animationsReady is restored.
		if (owner.draggedView != null) {
			synchronized (owner.draggedView) {
				owner.animationsReady = true;
				owner.finishDrop(tabData, tabModel);
			}
		} else {
			owner.animationsReady = true;
		}
	}
}
