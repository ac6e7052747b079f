/*
 * Once the action is non-blank, picks a download manager and turns each recognised action into
 * calls on it. Stop pauses the task named by the id extra and restart cancels it. Start either
 * builds and enqueues a new task from the intent's extras or, for a known task with status 7, 4 or
 * 8, cancels it. Delete removes one id and/or a list of ids, and the get-all request is answered
 * with a broadcast listing every task.
 */
package com.evrotia.ggheart.apps.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.data.DataManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 下载相关的广播接收器<br>
 * 
 */
public class DownloadBrocastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null || "".equals(action.trim())) {
			return;
		}
		// The manager held by DataManager wins; the singleton, given the application context, is
		// the fallback.
		DownloadManager manager = null;
		DataManager dataManager = DataManager.getInstance();
		if (dataManager != null) {
			manager = dataManager.getDownloadManager();
		}
		
		if (manager == null) {
			manager = DownloadManager.getInstance(context.getApplicationContext());
		}
		
		if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_STOP".equals(action)) { 
			// 停止下载
			long taskId = intent.getLongExtra("download_task_id_key", Long.MIN_VALUE);
			// Long.MIN_VALUE marks a missing id extra in every branch, so zero and negative ids
			// are still passed on.
			if (taskId != Long.MIN_VALUE && manager != null) {
				manager.pause(taskId);
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_RESTART".equals(action)) {
			// 重新开始下载
			long taskId = intent.getLongExtra("download_task_id_key", Long.MIN_VALUE);
			if (taskId != Long.MIN_VALUE && manager != null) {
				manager.cancel(taskId);
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_START".equals(action)) {
			// 开始下载
			if (manager != null) {
				long taskId = intent.getLongExtra("download_task_id_key", Long.MIN_VALUE);
				DownloadTask task = null;
				// A missing or unknown id leaves task null, so a new task is built below, and that
				// task takes a clock-based id.
				if(taskId != Long.MIN_VALUE){
					task = manager.getTask(taskId);
				}
				Long downloadId = intent.getLongExtra("download_id_key", 0L);
				String fileName = intent.getStringExtra("download_file_name_key");
				String url = intent.getStringExtra("download_url_key");
				String savePath = intent.getStringExtra("download_save_file_path_key");
				String packageName = intent.getStringExtra("download_package_name_key");
				int iconType = intent.getIntExtra("download_icon_type", 0);
				String iconUrl = intent.getStringExtra("download_icon_url");
				String[] listenerClassNames = intent.getStringArrayExtra("download_listener_class_names_key");
				boolean isApk = intent.getBooleanExtra("download_is_apk_key", true);
				// Integer.MIN_VALUE means no module was sent; the task then keeps its own default,
				// which is the same value.
				int moduleId = intent.getIntExtra("download_module_key", Integer.MIN_VALUE);
				intent.getIntExtra("download_type_key", 0);
				
				if (task == null) {
					if (isApk) {
						// Icon type 0 picks the constructor without icon data; non-APK tasks get
						// an empty package name.
						if (iconType == 0) {
							task = new DownloadTask(taskId, url, fileName, 0L, 0, savePath, packageName);
						} else {
							task = new DownloadTask(taskId, url, fileName, 0L, 0, savePath, packageName, iconType, iconUrl);
						}
					} else {
						task = new DownloadTask(taskId, url, fileName, savePath, false);
					}
					
					task.setDownloadId(downloadId);
					if (moduleId != Integer.MIN_VALUE) {
						task.setModuleId(moduleId);
					}
					// Each name must be a DownloadListener with a public Context constructor.
					// Failures are printed and skipped, so if every name fails the task has no
					// listener. DownloadNotifier is the default only when no names were sent at
					// all.
					if (listenerClassNames != null && listenerClassNames.length > 0) {
						for (String listenerClass : listenerClassNames) {
							try {
								Class<? extends DownloadListener> clazz = (Class<? extends DownloadListener>) Class.forName(listenerClass);
								Constructor<? extends DownloadListener> constructor = clazz.getConstructor(Context.class);
								
								DownloadListener downloadListener = constructor.newInstance(context.getApplicationContext());
								if (downloadListener != null) {
									task.addListener(downloadListener);
								}
		                    } catch (Exception e) {
		                    	e.printStackTrace();
		                    }
						}
					} else {
						task.addListener(new DownloadNotifier(context.getApplicationContext()));
					}
					manager.enqueue(task);
				} else if (task.getStatus() == 7 || task.getStatus() == 4 || task.getStatus() == 8) {
					task.setFileName(fileName);
					task.setUrl(url);
					manager.cancel(task);
				}
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_DELETE".equals(action)) {
			// 删除下载任务
			long taskId = intent.getLongExtra("download_task_id_key", Long.MIN_VALUE);
			if (taskId != Long.MIN_VALUE && manager != null) {
				manager.removeTask(taskId);
			}
			// Single-id and list deletes are independent, and one intent may carry both.
			ArrayList<Long> longList = (ArrayList<Long>) intent.getSerializableExtra("download_task_ids_key");
			if(longList != null && !longList.isEmpty()){
				manager.removeTasks(longList);
			}
		} else if ("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.ACTION_GET_ALL_DOWNLOAD_TASK".equals(action)) {
			// 返回下载列表
			if (null != context && null != manager) {
				ConcurrentHashMap<Long, DownloadTask> tasks = manager.getTasks();
				//将所有的任务返回
				Intent resultIntent = new Intent("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.ACTION_RETURN_ALL_DOWNLOAD_TASK");
				// With no tasks an empty list is still broadcast, so the caller gets a reply
				// whenever a manager exists.
				ArrayList<DownloadTask> downlaodList = new ArrayList<DownloadTask>();
				if (null != tasks && tasks.size() > 0) {
					Iterator<Long> iterator = tasks.keySet().iterator();
					while (iterator.hasNext()) {
						Long taskId = iterator.next();
						downlaodList.add(tasks.get(taskId));
					}
				}
				resultIntent.putExtra("key_all_download_task", downlaodList);
				context.sendBroadcast(resultIntent);
			}
		}
	}
}
