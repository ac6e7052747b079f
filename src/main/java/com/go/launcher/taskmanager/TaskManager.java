/*
 * Lists running tasks, kills by pid and gives memory totals, which BaseTaskManager reports in kB.
 */
package com.go.launcher.taskmanager;

import java.util.ArrayList;

/**
 * 任务管理器接口
 */
public interface TaskManager {
	public ArrayList getTaskInfos();
	
	public void killProcess(int pid);
	
	public long getTotalMemory();
	
	public long getAvailableMemory();
}
