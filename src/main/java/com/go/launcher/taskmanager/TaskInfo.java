/*
 * Pid and launch intent; intent stays null without a matching map entry.
 */
package com.go.launcher.taskmanager;

import android.content.Intent;

/**
 * 任务信息类
 */
public class TaskInfo {
    public int pid;
    public Intent intent;
}
