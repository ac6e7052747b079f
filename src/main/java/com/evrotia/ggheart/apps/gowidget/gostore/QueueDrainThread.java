package com.evrotia.ggheart.apps.gowidget.gostore;

/**
 *
 * <br>类描述:后台执行线程
 */
class QueueDrainThread extends Thread {
	/**
	 * Parent thread pool manager reference
	 */
	final ThreadPoolManager manager;

	/**
	 * Constructor
	 * @param p_manager thread pool manager
	 */
	QueueDrainThread(ThreadPoolManager p_manager) {
		super();
		this.manager = p_manager;
	}

	@Override
	public void run() {
		// poll and execute both run under queueLock. A task rejected again is re-offered to the
		// tail of pendingTasks inside the same lock, which is allowed because Java locks are
		// reentrant.
		synchronized (manager.queueLock) {
			/* 判断等待队列中是否存在值 */
			if (manager.hasPendingTasks()) {
				Runnable pending = (Runnable) manager.pendingTasks.poll();
				if (pending != null) {
					manager.execute(pending);
				}
			}
		}
	}

}
