/*
 * Keeps one process-wide registry of download tasks keyed by id. It splits them into an active
 * list capped at maxConcurrent and a first-in-first-out waiting list, and starts DownloadService
 * with the task id for each task that gets an active slot. Removing a task through removeTask or
 * removeActive frees a slot and promotes the first waiting task in state 1 by passing it back
 * through enqueue. Tasks removed in state 5 leave their id and package name in packageNames for
 * getIdsByPackage. Each add, remove and cancel is passed to the registered DownloadTaskListener
 * objects, and release tears down all state and stops the service.
 */
package com.evrotia.ggheart.apps.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.ggheart.appgame.base.component.DownloadItem;
import com.evrotia.ggheart.appgame.base.component.FinishedTaskList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/*
 * 下载管理器
 */
public class DownloadManager {

	/**
	 * Shared singleton, created lazily in getInstance and dropped by release.
	 */
	private static DownloadManager instance = null;

	/**
	 * Maps a Long task id to its DownloadTask; only enqueue puts entries here, and only removeTask
	 * and cleanUp take them out.
	 */
	private ConcurrentHashMap tasksById = null; // 所有任务
	/**
	 * enqueue adds an id here only while the list is shorter than maxConcurrent; ids leave through
	 * removeTask, removeActive or cleanUp.
	 */
	private List activeIds = null; // 激活的新任务
	private List waitingIds = null; // 等待任务
	/**
	 * Filled only by removeTask for tasks removed in state 5; ConcurrentHashMap refuses null
	 * values, so such a task needs a non-null package name.
	 */
	private ConcurrentHashMap packageNames = null; // 存储维护带有装包功能的下载完成的任务的pkgname
	/**
	 * With the value 1, tasks download one at a time and each later enqueue goes to waitingIds.
	 */
	private int maxConcurrent = 1;// 最大下载并发数
	private List listeners = null;
	private Context context = null;

	protected DownloadManager(Context context) {
		this.context = context;
		tasksById = new ConcurrentHashMap();
		packageNames = new ConcurrentHashMap();
		activeIds = Collections.synchronizedList(new ArrayList());
		waitingIds = Collections.synchronizedList(new ArrayList());
		listeners = Collections.synchronizedList(new ArrayList());
	}

	/**
	 * The context is kept only from the first call; later calls return the existing instance and
	 * ignore their argument. The statistics listener is attached once per instance, so a manager
	 * built after release gets its own.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
			instance.addListener(new DownloadStatisticsListener());
		}
		return instance;
	}

	/**
	 * 将下载任务添加到队列中
	 * @param task
	 */
	public void enqueue(DownloadTask task) {
		// A task with a null or blank URL, name or save path is dropped without a trace: nothing
		// is stored, started or notified.
		if (context != null && task != null) {
			String url = task.getUrl();
			String title = task.getName();
			String path = task.getSavePath();
			if (url != null && !"".equals(url.trim()) && title != null
					&& !"".equals(title.trim()) && path != null
					&& !"".equals(path.trim())) {
				Long lTaskId = task.getId();

				// contains on a ConcurrentHashMap searches values, so the put is skipped when this
				// same task object is already registered.
				if (tasksById != null && !tasksById.contains(task)) {
					tasksById.put(lTaskId, task);
				}
				task.setStatus(7);
				// Example with maxConcurrent 1: the first task finds activeIds empty, takes the
				// slot with state 2, and the service starts with its id; a second task finds size
				// 1, gets state 1 and is appended to waitingIds.
				if (activeIds != null && activeIds.size() < maxConcurrent) {
					activeIds.add(lTaskId);
					task.setState(2);
					Intent intent = new Intent();
					intent.setClass(context, DownloadService.class);
					intent.putExtra("download_task_id_key",
							task.getId());
					context.startService(intent);
				} else {
					task.setState(1);
					if (this.waitingIds != null) {
						this.waitingIds.add(lTaskId);
					}
					task.setStatus(7);
				}
				// Listeners get action 1 whether the task was started or queued.
				this.notifyListeners(1, task);
			}
		}
	}

	/**
	 * 暂停下载任务
	 * 
	 * @param id
	 */
	public void pause(long id) {
		// Only the task's state changes; its id stays in activeIds or waitingIds and no waiting
		// task is promoted.
		if (this.tasksById != null) {
			DownloadTask task = (DownloadTask) this.tasksById.get(id);
			if (task != null) {
				task.setState(7);
			}
		}
	}
	
	
	public void cancel(long id) {
		if (this.tasksById != null) {
			this.cancel((DownloadTask) this.tasksById.get(id));
		}
	}
	
	/**
	 * Sets state 8, tells listeners about the cancel, then hands the same task to enqueue, which
	 * registers it again and either restarts it or queues it.
	 */
	public void cancel(DownloadTask task) {
		if (task != null) {
			task.setState(8);
			this.notifyListeners(3, task);
			this.enqueue(task);
		}
	}

	/**
	 * 取到队列中所有任务
	 * 
	 * @return 随着下载队列中的任务的删除,而有所变化
	 */
	public ConcurrentHashMap getTasks() {
		return this.tasksById;
	}

	/**
	 * 从队列中删除任务，并返回删除的任务
	 * 
	 * @param task
	 * @return
	 */
	public DownloadTask removeTask(DownloadTask task) {
		return task != null ? removeTask(task.getId()) : null;
	}
	
	/*
	 * 批量删除id对应的下载job
	 */
	public void removeTasks(ArrayList ids) {
		// Only the last removal calls startNextWaiting, so a batch promotes at most one waiting
		// task instead of trying once per id.
		if(ids != null && !ids.isEmpty()) {
			int size = ids.size();
			for (	int i = 0; i < size; i++) {
				boolean startNext = false;
				if(i == size -1) {
					startNext = true;
				}
				removeTask((Long) ids.get(i),startNext);
			}
		}
	}

	/*
	 * 根据下载任务id将下载任务移除
	 */
	public DownloadTask removeTask(long id) {
		return removeTask(id, true);
	}
	public DownloadTask removeTask(long id, boolean isStartNext) {
		DownloadTask task = null;
		
		// contains boxes the id to Long, and Long.valueOf makes remove pick the remove(Object)
		// overload, so the id is matched by value instead of being taken as a list index.
		if (activeIds != null && activeIds.contains(id)) {
			this.activeIds.remove(Long.valueOf(id));
		}
		if(waitingIds != null && waitingIds.contains(id))	//如果该任务存在于等待队列中，就删除
		{
			this.waitingIds.remove(Long.valueOf(id));
		}
		
		if (this.tasksById != null) {
			task = (DownloadTask) this.tasksById.remove(id);
			
			// A task in state 5 keeps its state and is recorded as finished with its package name.
			// A task in state 2 or 3 only gets state 6. Any other state also gets status 8 and is
			// stopped.
			if (task != null) {
				if (task.getState() == 5
						&& this.packageNames != null) {
					// 如果下载完成的话，将task信息加入FinishedTaskList
					DownloadItem info = new DownloadItem();
					info.title = task.getName();
					info.filePath = task.getSavePath();
					info.taskId = task.getId();
					FinishedTaskList.addItem(info);

					// 将下载任务的id与包名绑定
					packageNames.put(task.getId(), task.getPackageName());

				} else 	if (task.getState() != 2 && task.getState() != 3) {

					task.setState(6);
					task.setStatus(8);
					task.stop();
				} else {
					task.setState(6);
					
				}
				// Listeners see the task after its final state is set, which lets
				// DownloadStatisticsListener tell state 5 from state 6.
				this.notifyListeners(2, task);
			}
		}
		if (isStartNext) {
			this.startNextWaiting();
		}
		return task;
	}

	/**
	 * 如果下载的任务状态为等待，则开始下载任务
	 */
	private void startNextWaiting() {
		// Scans from the front for the first id whose task is still registered with state 1,
		// removes only that entry, and re-enqueues it. Example: with waiting [7, 9], task 7 in
		// state 7 and task 9 in state 1, id 9 is removed and enqueued; enqueue starts it, or
		// appends it back to waitingIds if no slot is free.
		if (this.waitingIds != null && this.waitingIds.size() > 0) {
			Long id = null;
			for (int i = 0; i < waitingIds.size(); i++) {
				Long waitingId = (Long) waitingIds.get(i);
				if (waitingId != null
						&& getTask(waitingId) != null
						&& getTask(waitingId).getState() == 1) {
					id = (Long) waitingIds.remove(i);
					break;
				}
			}
			if (id != null) {
				this.enqueue(this.getTask(id));
			}
		}
	}

	/**
	 * 获取下载任务
	 * 
	 * @param id
	 * @return
	 */
	public DownloadTask getTask(long id) {
		DownloadTask task = null;
		if (this.tasksById != null) {
			task = (DownloadTask) this.tasksById.get(id);
		}
		return task;
	}

	/**
	 * 获取下载列表id
	 * 
	 * @param pkg
	 * @return 包名为给定包的任务id列表，没有则返回null
	 */
	public ArrayList getIdsByPackage(String pkg) {
		// Returns null, not an empty list, when pkg is null, blank, or not recorded for any task
		// removed in state 5; otherwise it collects every id mapped to pkg, since several finished
		// tasks can share one package.
		ArrayList ids = null;
		if (pkg != null && !"".equals(pkg.trim()) && this.packageNames != null
				&& this.packageNames.containsValue(pkg)) {
			ids = new ArrayList();
			Iterator iterator = this.packageNames.keySet().iterator();
			while (iterator.hasNext()) {

				/* a Long key that stored in packageNames */
				Long key = (Long) iterator.next();

				/*
				 * if the value that this key mapped to is equals to the package
				 * name
				 */
				if (((String) this.packageNames.get(key)).equals(pkg)) {

					/* add the key to the returning list */
					ids.add(key);
				}
			}
		}
		return ids;
	}

	/**
	 * 去除掉removeActive的任务，并加入等待任务
	 * 
	 * @param removeActive
	 *            需要移除出激活任务的任务
	 */
	public void removeActive(Long removeActive) {
		// Frees the slot without removing the task from tasksById, then promotes at most one
		// waiting task.
		if (this.activeIds != null && activeIds.contains(removeActive)) {
			this.activeIds.remove(removeActive);
			startNextWaiting();
		}
	}

	/**
	 * 增加监听器
	 * 
	 * @param listener
	 */
	public void addListener(DownloadTaskListener listener) {
		if (this.listeners != null && listener != null) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Action 1 calls onTaskAdded, 2 calls onTaskRemoved, 3 calls onTaskCancelled; any other value
	 * calls nothing.
	 */
	public void notifyListeners(int action, DownloadTask job) {
		if (this.listeners != null) {
			Iterator it = this.listeners.iterator();
			DownloadTaskListener listener = null;
			while (it.hasNext()) {
				listener = (DownloadTaskListener) it.next();
				if (listener != null) {
					switch (action) {
						case 1 : // add
							listener.onTaskAdded(job);
							break;

						case 2 : // remove
							listener.onTaskRemoved(job);
							break;

						case 3 : // cancel
							listener.onTaskCancelled(job);

						default :

					}
				}
			}
		}
	}

	/**
	 * Stops each registered task with state 6, then clears and nulls every task collection and the
	 * context; after that, the null guards in enqueue, removeTask and the lookup methods make them
	 * do nothing on this instance.
	 */
	private void cleanUp() {
		Log.i("", "---------------is clean up");
		if (tasksById != null) {
			Iterator iterator = tasksById.keySet().iterator();
			while (iterator.hasNext()) {
				Long id = (Long) iterator.next();
				DownloadTask task = (DownloadTask) tasksById.get(id);
				if (task != null) {
					task.setState(6);
					task.stop();
				}
			}
			tasksById.clear();
			tasksById = null;
		}
		if (packageNames != null) {
			packageNames.clear();
			packageNames = null;
		}

		if (activeIds != null) {
			activeIds.clear();
			activeIds = null;
		}

		if (waitingIds != null) {
			waitingIds.clear();
			waitingIds = null;
		}

		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, DownloadService.class);
			context.stopService(intent); // 单例结束后停止下载service，否则会出现重复广播的问题
		}
		context = null;
	}

	/**
	 * Clears the singleton so the next getInstance builds a fresh manager.
	 */
	public static synchronized void release() {
		if (instance != null) {
			instance.cleanUp();
			instance = null;
		}
	}
	
}
