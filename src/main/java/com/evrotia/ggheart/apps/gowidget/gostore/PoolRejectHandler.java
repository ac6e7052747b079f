package com.evrotia.ggheart.apps.gowidget.gostore;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *
 * <br>类描述:拒绝策略
 */
class PoolRejectHandler implements RejectedExecutionHandler {
	/**
	 * Parent thread pool manager reference
	 */
	final ThreadPoolManager manager;

	/**
	 * Constructor
	 * @param manager thread pool manager
	 */
	PoolRejectHandler(ThreadPoolManager manager) {
		this.manager = manager;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		/* 添加至待执行任务队列中 */
		synchronized (manager.queueLock) {
			// Rejected tasks are not lost. The drain task resubmits them later, one per second.
			manager.pendingTasks.offer(r);
		}
	}
}
