package com.go.launcher.taskmanager;

import android.content.Context;

/**
 * 创建任务管理器：全局唯一的 ConfiguredTaskManager，首次取得时初始化
 */
public class TaskManagerFactory {
	public static TaskManager create(Context context) {
		BaseTaskManager manager = (BaseTaskManager) ObjectRegistry.getInstance().getOrCreate(
				ConfiguredTaskManager.class);
		if (manager != null) {
			manager.init(context);
		}
		return manager;
	}
}
