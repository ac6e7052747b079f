/*
 * Runs timed callbacks from a singleton that is driven by repeated dispatch() calls. Tasks live in
 * two singly linked lists sorted by nextRun: primary tasks are due against the stopwatch's
 * millisecond value, secondary ones against its tick count, and one placeholder task with id 1 is
 * ticked on each dispatch while its listener is set. A dispatch ticks the clock, unlinks cancelled
 * tasks, runs and reschedules due tasks, cancels those past their end, then commits the clock
 * marker. Cancelling only flags a task; removeCancelled() unlinks it later.
 */
package com.evrotia.ggheart.apps.appfunc.scheduler;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskScheduler {
	Task primaryQueue = null; // 精确的计时队列
	Task secondaryQueue = null;// 计数队列
	Task placeholder = null; // 占位Task
	long nextId = 2; // 下一次将要返回的Id值, 1为placeholder使用
	StopWatch clock;
	/**
	 * A concurrent queue, so ids can be offered from another thread while dispatch() iterates it.
	 */
	private ConcurrentLinkedQueue cancelledIds;

	private static TaskScheduler instance;

	/**
	 * Keeps the list ascending by nextRun, placing a task after existing equal ones; e.g. queue
	 * 5,10 plus a new 10 walks to the tail, giving 5,10,10.
	 */
	private void insertSecondary(Task task) {
		// 若当前队列为空,直接插入queue
		if (secondaryQueue == null) {
			task.next = null;
			secondaryQueue = task;
		}
		// 若不为空, 按起始点大小次序插入
		// 以第一个元素的起始为参考分为头尾两种情况
		// 在尾情况, 循环直到找到插入位置
		else if (secondaryQueue.timing.nextRun <= task.timing.nextRun) {
			for (Task curr = secondaryQueue; curr != null; curr = curr.next) {
				// 插入到尾部
				if (curr.next == null) {
					task.next = null;
					curr.next = task;
					break;
				}
				// 找到插入位置, 插入到curr后
				else if (curr.next.timing.nextRun > task.timing.nextRun) {
					task.next = curr.next;
					curr.next = task;
					break;
				}
			}
		}
		// 在头情况, 直接插入到头元素前
		else {
			task.next = secondaryQueue;
			secondaryQueue = task;
		}
	}

	/**
	 * Same ordered insert as insertSecondary, applied to primaryQueue.
	 */
	private void insertPrimary(Task task) {
		if (primaryQueue == null) {
			task.next = null;
			primaryQueue = task;
		}
		// 若不为空, 按起始点大小次序插入
		// 以第一个元素的起始为参考分为头尾两种情况
		// 在尾情况, 循环直到找到插入位置
		else if (primaryQueue.timing.nextRun <= task.timing.nextRun) {
			for (Task curr = primaryQueue; curr != null; curr = curr.next) {
				// 插入到尾部
				if (curr.next == null) {
					task.next = null;
					curr.next = task;
					break;
				}
				// 找到插入位置, 插入到curr后
				else if (curr.next.timing.nextRun > task.timing.nextRun) {
					task.next = curr.next;
					curr.next = task;
					break;
				}
			}
		}
		// 在头情况, 直接插入到头元素前
		else {
			task.next = primaryQueue;
			primaryQueue = task;
		}
	}

	/**
	 * 向调度器提交一个任务, 根据mode参数, 此任务可以进入primaryQueue / secondaryQueue / placeholder等不同类别
	 * 
	 * @param interval
	 *            时间间隔, 毫秒为单位
	 * @param span
	 *            持续时长, 为0时不自动结束, 否则在超出start + span - 1后取消此任务
	 * @param mode
	 *            模式: 100为精确计时队列, 101为计数队列, 102为占位Task
	 */
	public long submit(int mode, long start, int interval, int span,
			TaskCallback listener, Object payload) {
		long id = 1;

		// Mode 102 replaces the listener and payload of the single placeholder instead of adding a
		// task.
		if (mode == 102) {
			placeholder.listener = listener;
			placeholder.payload = payload;
			placeholder.id = id;
		}

		else {
			Task task = new Task();
			task.listener = listener;
			task.next = primaryQueue;
			task.interval = 0;

			id = task.id = nextId++;

			task.payload = payload;
			task.timing.start = start;
			task.timing.interval = interval;

			// The end mark is inclusive; e.g. start 1000, span 500 gives end 1499, so with
			// interval 200 the task runs at 1000, 1200 and 1400, and nextRun 1600 then triggers
			// cancel().
			if (span == 0)
				task.timing.end = 0;
			else
				task.timing.end = start + span - 1;

			task.timing.nextRun = start;

			// Any other mode still uses up an id but queues nothing.
			if (mode == 100) {
				insertPrimary(task);
			} else if (mode == 101) {
				insertSecondary(task);
			}
		}

		return id;
	}

	/**
	 * 根据给定的任务Id, 取消它
	 * 
	 * @param id
	 *            将要取消的任务Id
	 */
	public void cancel(long id) {
		// Cancelling sets interval to 2 and calls onFinish with the current marker, leaving the
		// task linked until removeCancelled(); the placeholder is stopped by clearing its
		// listener, without onFinish. An unknown id does nothing.
		boolean cancelled = false;

		// placeholder
		if (id == 1) {
			placeholder.listener = null;
			cancelled = true;
		}

		// primaryQueue
		Task curr = primaryQueue;
		while (curr != null && cancelled == false) {
			if (curr.id == id) {
				curr.interval = 2;
				curr.listener.onFinish(curr.id, clock.getMarker(), curr.payload);
				cancelled = true;
				break;
			}
			curr = curr.next;
		}

		// secondaryQueue
		curr = secondaryQueue;
		while (curr != null && cancelled == false) {
			if (curr.id == id) {
				curr.interval = 2;
				curr.listener.onFinish(curr.id, clock.getMarker(), curr.payload);
				cancelled = true;
				break;
			}
			curr = curr.next;
		}
	}

	/**
	 * 取消所有任务, 此函数在调度器撤销时候使用
	 */
	public void cancelAll() {
		// primaryQueue
		Task curr = primaryQueue;
		// cancel() only flags, so following next while cancelling stays valid.
		while (curr != null) {
			cancel(curr.id);
			curr = curr.next;
		}

		// secondaryQueue
		curr = secondaryQueue;
		while (curr != null) {
			cancel(curr.id);
			curr = curr.next;
		}
	}

	/**
	 * 从队列中删除所有被取消的Task, 此函数由dispatch自动调用
	 */
	private void removeCancelled() {
		// prev stays on the last kept node, so runs of flagged tasks are skipped in one pass;
		// equals() is identity because Task does not override it.
		Task curr = primaryQueue;
		Task prev = null;

		while (curr != null) {
			if (curr.interval == 2) {
				Task next = curr.next;

				if (curr.equals(primaryQueue))
					primaryQueue = next;
				else
					prev.next = next;

				curr = next;
			} else {
				Task next = curr.next;
				prev = curr;
				curr = next;
			}
		}

		curr = secondaryQueue;
		prev = null;

		while (curr != null) {
			if (curr.interval == 2) {
				Task next = curr.next;

				if (curr.equals(secondaryQueue))
					secondaryQueue = next;
				else
					prev.next = next;

				curr = next;
			} else {
				Task next = curr.next;
				prev = curr;
				curr = next;
			}
		}
	}

	/**
	 * 从secondaryQueue中轮询一次Task, 此函数由dispatch自动调用
	 */
	public Task pollSecondary(Task next) {
		// Because the list is sorted, a null return means no other task is due either.
		Task head = secondaryQueue;

		if (head != null && head.timing.nextRun <= clock.getCount())
			secondaryQueue = head.next;
		else
			head = null;

		return head;
	}

	/**
	 * 从primaryQueue中轮询一次Task, 此函数由dispatch自动调用
	 */
	public Task pollPrimary(Task next) {
		// E.g. heads at 900 and 1100 with value 1000: only the first is returned.
		Task head = primaryQueue;

		if (head != null && head.timing.nextRun <= clock.getValue())
			primaryQueue = head.next;
		else
			head = null;

		return head;
	}

	/**
	 * Task调度器分发Task, 轮询secondaryQueue和primaryQueue, 无法分发Task时候无阻塞退出
	 * 分发过程中,时钟会更新以反应当前时间, 调用者应该利用此值进行时钟校正
	 */
	public int dispatch() {
		Task task;
		Task head;
		Task ran = null;

		// 调整时钟步进, primaryQueue may change the clock marker
		clock.tick();
		// Cancellations from the previous dispatch or from callbacks are unlinked before polling,
		// so those tasks do not run again.
		removeCancelled();

		// ----------------------------------------------------------------------
		// primaryQueue - 精密时钟队列
		// ----------------------------------------------------------------------
		head = primaryQueue;
		// Polled tasks are reinserted only after the loop, so each due task runs at most once
		// per dispatch even after its nextRun advances.
		task = pollPrimary(null);

		while (task != null) {
			// Listeners see nextRun only if it is not below the previous tick's value; e.g.
			// previous value 1000, task due at 1010 gives marker 1010, while a task due at 990
			// leaves it at 1000.
			clock.setMarker(task.timing.nextRun);
			task.listener.onTick(task.id, clock.getMarker(), task.payload);

			task.timing.lastRun = task.timing.nextRun;
			// With interval 0 nextRun never advances, so the task is due on every dispatch.
			task.timing.nextRun += task.timing.interval;

			// Ran tasks are chained in reverse through next, reusing the link the poll just
			// detached.
			task.next = ran;
			ran = task;
			task = pollPrimary(task);
		}

		while (ran != null) {
			Task n = ran.next;
			insertPrimary(ran);
			ran = n;
		}
		head = primaryQueue;

		// 轮询会移动队列头, 需要恢复head
		primaryQueue = head;

		// check finished
		Task curr = primaryQueue;
		while (curr != null) {
			// A task whose nextRun has moved past its end is flagged here and unlinked by a later
			// removeCancelled().
			if (curr.timing.end != 0 && curr.timing.end < curr.timing.nextRun) {
				cancel(curr.id);
			}

			curr = curr.next;
		}

		// ----------------------------------------------------------------------
		// 使用primarty时钟进行校正
		// ----------------------------------------------------------------------
		clock.commit();

		// ----------------------------------------------------------------------
		// secondaryQueue - 计数暂停队列, 使用时钟步进计数
		// ----------------------------------------------------------------------
		head = secondaryQueue;
		task = pollSecondary(secondaryQueue);

		while (task != null) {
			// Secondary listeners get the tick count rather than the marker as their second
			// argument.
			task.listener.onTick(task.id, clock.getCount(), task.payload);

			task.timing.lastRun = task.timing.nextRun;
			task.timing.nextRun += task.timing.interval;

			// ran is null again here because the primary reinsertion loop consumed it.
			task.next = ran;
			ran = task;
			task = pollSecondary(task);
		}

		while (ran != null) {
			Task n = ran.next;
			insertSecondary(ran);
			ran = n;
		}
		head = secondaryQueue;

		// check finished
		secondaryQueue = head;
		curr = secondaryQueue;
		while (curr != null) {
			if (curr.timing.end != 0 && curr.timing.end < curr.timing.nextRun) {
				cancel(curr.id);
			}

			curr = curr.next;
		}

		secondaryQueue = head;

		// The placeholder gets the tick count after both lists have been processed.
		if (placeholder.listener != null) {
			placeholder.listener.onTick(placeholder.id, clock.getCount(), placeholder.payload);
		}

		// ----------------------------------------------------------------------
		// 处理取消队列
		// ----------------------------------------------------------------------
		Long id;
		// Ids are cancelled on each dispatch and unlinked by the removeCancelled() that follows.
		for (Object cancelledId : cancelledIds) {
			id = (Long) cancelledId;
			cancel(id);
		}

		removeCancelled();
		return 0;
	}

	public void resumeClock() {
		clock.start();
	}

	/**
	 * While paused, tick() leaves value and count unchanged, so no queued task becomes newly due,
	 * but the placeholder keeps ticking.
	 */
	public void pauseClock() {
		clock.stop();
	}

	public StopWatch getClock() {
		return clock;
	}

	/**
	 * Synchronized lazy creation yields one scheduler per process; the other methods are not
	 * synchronized.
	 */
	public static synchronized TaskScheduler getInstance() {
		if (instance == null) {
			instance = new TaskScheduler();
		}

		return instance;
	}

	private TaskScheduler() {
		primaryQueue = null;
		secondaryQueue = null;

		// The placeholder exists from construction, so submit mode 102 and cancel(1) work before
		// any task is added.
		placeholder = new Task();

		nextId = 2;
		clock = new StopWatch();
		cancelledIds = new ConcurrentLinkedQueue();
	}
}
