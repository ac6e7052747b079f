package com.evrotia.ggheart.appgame.base.component;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;

/**
 * 
 * Task for delayed loading
 */
class DelayedTabTask implements Runnable {

	final TabManageView tabView;

	/**
	 * Guards cancelled, so a cancel() from another thread is seen by run().
	 */
	private Object lock;
	private boolean cancelled;
	
	private int requestCode;
	private AppCategoryInfo resourceInfo;
	private int position;

	/**
	 * Delayed task for loading or refreshing category items
	 * 
	 * @param requestCode
	 *            task type, 5471 to load items or 5127 to refresh them
	 * @param resourceInfo
	 *            category info
	 */
	public DelayedTabTask(
			final TabManageView tabView, final int requestCode,
			final AppCategoryInfo resourceInfo, final int position) {
		this.tabView = tabView;
		lock = new Object();
		cancelled = false;
		
		this.requestCode = requestCode;
		this.resourceInfo = resourceInfo;
		this.position = position;
	}

	/** cancel current task */
	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}

	/** check if this task is canceled */
	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	/** run task */
	@Override
	public void run() {
		// Any request code other than 5471 or 5127 does nothing. A task runs at most once, because
		// it cancels itself after loading or refreshing; a second run() is a no-op.
		if (requestCode == 5471) {
			if (!isCancelled()) {
				// isLoading stays true for as long as the load is running on this task's thread.
				tabView.isLoading = true;
				TabManageView.loadItems(tabView, resourceInfo, position);
				tabView.isLoading = false;
				// once local category loaded, just clear task
				cancel();
			}
		} else if (requestCode == 5127) {
			if (!isCancelled()) {
				tabView.isLoading = true;
				TabManageView.refreshItems(tabView, resourceInfo);
				tabView.isLoading = false;
				// once local category refreshed, just clear task
				cancel();
			}
		}
	}
}
