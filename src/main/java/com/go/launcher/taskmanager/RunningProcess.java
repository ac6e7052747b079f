/*
 * Pid and name of a process kept by refreshRunningProcesses.
 */
package com.go.launcher.taskmanager;

public class RunningProcess {
    public int pid;
    public String processName;

    protected RunningProcess() {
    }
}
