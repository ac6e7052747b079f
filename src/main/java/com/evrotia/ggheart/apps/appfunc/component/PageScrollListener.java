/*
 * On each tick, scrolls the owning paged view one page forward (direction 0) or back (direction 1)
 * at speed 350, unless drops are being ignored. Finishing clears the owner's edge animation.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;

class PageScrollListener implements TaskCallback {

	final AppFuncPagedView owner;

	public long taskId;

	PageScrollListener(AppFuncPagedView pagedView) {
		owner = pagedView;
	}

	@Override
	public void onTick(long duration, long elapsed, Object param) {
		// param must be a non-null Integer, or this cast and unboxing throws; any other value
		// scrolls nothing.
		int direction = (Integer) param;
		if (!AppFuncLayout.sIgnoreDrop) {
			int speed = 350;
			switch (direction) {
				case 0: {
					owner.scroller.gotoScreen(owner.currentPage + 1, speed, true);
					break;
				}

				case 1: {
					owner.scroller.gotoScreen(owner.currentPage - 1, speed, true);
					break;
				}

			}
		}
	}

	@Override
	public void onFinish(long duration, long elapsed, Object param) {
		owner.edgeAnimation = null;
	}
}
