/*
 * A scheduler callback that asks the owning paged view to reset its icon states on every tick and
 * does nothing when the task finishes.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;

class DataChangeListener implements TaskCallback {
	final AppFuncPagedView owner;

	DataChangeListener(AppFuncPagedView owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish(long id, long marker, Object payload) {
	}

	@Override
	public void onTick(long id, long marker, Object payload) {
		owner.resetIconStates();
	}
}
