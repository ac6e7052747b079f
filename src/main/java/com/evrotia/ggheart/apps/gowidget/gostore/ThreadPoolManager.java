package com.evrotia.ggheart.apps.gowidget.gostore;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * <br>Title: 线程池管理类
 * <br>Description: 按key管理线程池实例
 */
public class ThreadPoolManager {

	/**
	 * 线程池静态实例集
	 */
	private static HashMap instances = null;

	/**
	 * 默认线程生存期的时间单位
	 */
	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

	/**
	 * 任务执行器
	 */
	private ThreadPoolExecutor executor = null;

	/**
	 * 定时调度器
	 */
	private ScheduledExecutorService scheduler = null;

	/**
	 * 任务分发线程（执行队列中排队的任务）
	 */
	private Thread drainThread = null;

	/**
	 * 排队等待执行的任务
	 */
	Queue pendingTasks = null;

	/**
	 * 拒绝执行处理器
	 */
	private RejectedExecutionHandler rejectHandler = null;

	/**
	 * “等待执行的任务队列”的状态锁
	 */
	Object queueLock = new Object();

	/**
	 * 私有构造方法
	 *
	 * @param nCorePoolSize
	 *            thread pool core pool size
	 * @param nMaximumPoolSize
	 *            thread pool maximum pool size
	 * @param nKeepAliveTime
	 *            thread pool thread keep alive time
	 * @param usePriority
	 *            whether the task supports priority
	 */
	private ThreadPoolManager(int nCorePoolSize, int nMaximumPoolSize, long nKeepAliveTime,
			TimeUnit unit, boolean usePriority) {
		// Tasks rejected by the executor wait here. hasPendingTasks reads it without queueLock, so
		// it is a concurrent queue.
		pendingTasks = new ConcurrentLinkedQueue();
		drainThread = new QueueDrainThread(this);
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// The drain task runs on the scheduler's single thread, first at once and then every 1000
		// ms, and moves at most one task per run. 10 rejected tasks take about 10 s to be
		// resubmitted. The Thread object is only run by the scheduler and never started itself.
		scheduler.scheduleAtFixedRate(drainThread, 0, 1000, TimeUnit.MILLISECONDS); // 1s
		// The handler must exist before the executor is built, because it is passed to the
		// executor's constructor.
		initRejectHandler();
		BlockingQueue<Runnable> workQueue = null;
		if (usePriority) {
			// PriorityBlockingQueue is unbounded and 16 is only its initial capacity. Such a pool
			// never grows past its core size, rejects tasks only after shutdown, and needs
			// Comparable tasks.
			workQueue = new PriorityBlockingQueue<Runnable>(16);
		} else {
			// Bounded to 16. Once the core threads are busy and 16 tasks wait, more threads start
			// up to the maximum. After that, tasks go to pendingTasks.
			workQueue = new LinkedBlockingQueue<Runnable>(16);
		}
		executor = new ThreadPoolExecutor(nCorePoolSize, nMaximumPoolSize, nKeepAliveTime, unit,
				workQueue, rejectHandler);
	}

	/**
	 * 默认构造方法 : Fixed-size thread pool
	 */
	private ThreadPoolManager() {
		// Fixed pool of 4 threads plus 16 queued tasks, so the 21st task submitted at once goes to
		// pendingTasks.
		this(4, 4, 0, KEEP_ALIVE_UNIT, false);
	}

	/**
	 * 根据key获取对应的线程池对象
	 *
	 * @param strKey
	 *            thread pool key
	 * @return ThreadPoolManager 根据key获取对应的线程池对象
	 */
	public static synchronized ThreadPoolManager getInstance(String strKey) {
		ThreadPoolManager poolInstance = null;
		// A null or blank key gets no pool, and null is returned.
		if (strKey == null || "".equals(strKey.trim())) {
			return poolInstance;
		}
		if (instances == null) {
			instances = new HashMap();
		}
		poolInstance = (ThreadPoolManager) instances.get(strKey);
		// The first use of a key creates a default pool that stays until destroyAll.
		if (poolInstance == null) {
			poolInstance = new ThreadPoolManager();
			instances.put(strKey, poolInstance);
		}
		return poolInstance;
	}

	/**
	 *
	 * @param strKey
	 * 			thread pool key
	 * @param nCorePoolSize
	 * 			thread pool core pool size
	 * @param nMaximumPoolSize
	 * 			thread pool maximum pool size
	 * @param nKeepAliveTime
	 * 			thread pool thread keep alive time
	 */
	public static synchronized void createPool(String strKey, int nCorePoolSize,
			int nMaximumPoolSize, long nKeepAliveTime, TimeUnit unit) {
		createPool(strKey, nCorePoolSize, nMaximumPoolSize, nKeepAliveTime, unit, false);
	}

	/**
	 *
	 * @param strKey
	 * 			thread pool key
	 * @param nCorePoolSize
	 * 			thread pool core pool size
	 * @param nMaximumPoolSize
	 * 			thread pool maximum pool size
	 * @param nKeepAliveTime
	 * 			thread pool thread keep alive time
	 * @param usePriority
	 * 			whether the task supports priority
	 */
	public static synchronized void createPool(String strKey, int nCorePoolSize,
			int nMaximumPoolSize, long nKeepAliveTime, TimeUnit unit, boolean usePriority) {
		// Invalid keys or sizes are ignored without notice, and no pool is created.
		if (strKey == null || "".equals(strKey.trim()) || nCorePoolSize < 0
				|| nMaximumPoolSize <= 0 || nMaximumPoolSize < nCorePoolSize || nKeepAliveTime < 0) {
			return;
		}
		if (instances == null) {
			instances = new HashMap();
		}
		ThreadPoolManager instance = new ThreadPoolManager(nCorePoolSize, nMaximumPoolSize,
				nKeepAliveTime, unit, usePriority);
		// The new pool takes the key's place in the map, so later getInstance calls return it.
		ThreadPoolManager old = (ThreadPoolManager) instances.put(strKey, instance);
		if (old != null) {
			old.release();
		}
	}

	/**
	 * 拒绝策略
	 */
	private void initRejectHandler() {
		rejectHandler = new PoolRejectHandler(this);
	}

	/**
	 * 是否存在待执行的任务
	 *
	 * @return 任务队列是否存在值
	 */
	public boolean hasPendingTasks() {
		return pendingTasks != null && !pendingTasks.isEmpty();
	}

	/**
	 * 执行任务
	 *
	 * @param p_run
	 *            任务实例
	 */
	public void execute(Runnable p_run) {
		if (executor == null || p_run == null) {
			return;
		}
		executor.execute(p_run);
	}

	/**
	 * 从线程池的工作队列等待队列中将任务移除
	 *
	 * @param p_run
	 *            指定任务
	 */
	public void removeTask(Runnable p_run) {
		if (p_run == null) {
			return;
		}
		// The task leaves pendingTasks under queueLock, so the drain task cannot resubmit it
		// meanwhile. Tasks already running are not stopped.
		synchronized (queueLock) {
			if (pendingTasks != null && pendingTasks.contains(p_run)) {
				pendingTasks.remove(p_run);
			}
		}
		if (executor != null) {
			/* 移除线程池等待队列中的任务 */
			executor.remove(p_run);
		}
	}

	/**
	 * 移除所有的任务
	 */
	public void removeAllTasks() {
		try {
			// Only the executor's own queue is emptied. pendingTasks and running tasks are left as
			// they are.
			if (executor != null && !executor.isShutdown()) {
				BlockingQueue<Runnable> queue = executor.getQueue();
				for (Runnable task : queue) {
					executor.remove(task);
				}
			}
		} catch (Throwable e) {
			Log.e("ThreadPoolManager", "removeAllTask " + e.getMessage());
		}
	}

	/**
	 * 判断线程池是否终止
	 *
	 * @return 线程池是否终止
	 */
	public boolean isShutdown() {
		// A released manager reports true.
		return executor != null ? executor.isShutdown() : true;
	}

	/**
	 * 线程池资源释放
	 */
	private void release() {
		// shutdownNow interrupts running tasks and drops the queued ones.
		if (executor != null) { // 释放线程池的资源
			if (!executor.isShutdown()) {
				try {
					executor.shutdownNow(); // Disables new tasks from being
											// submitted.
				} catch (Exception e) {
					// do nothing
				}
			}
			executor = null;
		}
		rejectHandler = null;
		if (scheduler != null) { // 释放主调的资源
			if (!scheduler.isShutdown()) {
				try {
					scheduler.shutdownNow();
				} catch (Exception e) {
					// do nothing
				}
			}
			scheduler = null;
		}
		drainThread = null;
		// Afterwards pendingTasks is null, which hasPendingTasks treats as empty.
		synchronized (queueLock) {
			if (pendingTasks != null) {
				pendingTasks.clear();
				pendingTasks = null;
			}
		}
	}

	/**
	 * 清理所有资源
	 */
	public static synchronized void destroyAll() {
		if (instances != null) {
			// Every pool is released before the map is dropped. A later getInstance starts from a
			// new map.
			Set keys = instances.keySet();
			if (keys != null && keys.size() > 0) {
				Iterator iter = keys.iterator();
				ThreadPoolManager entry = null;
				while (iter.hasNext()) {
					entry = (ThreadPoolManager) instances.get((String) iter.next());
					if (entry != null) {
						entry.release();
					}
				}
			}
			instances.clear();
			instances = null;
		}
	}
}
