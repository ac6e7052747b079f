/*
 * Lists the app processes currently running, kills one by pid, and reports total and free memory
 * through ActivityManager. init must run before the other calls, because it sets up the activity
 * manager, the process list and the process-to-intent map, and starts a thread that fills
 * totalMemory. getTaskInfos first has the subclass refill intentsByProcess, then rebuilds
 * runningProcesses from the system's running list, keeping only processes that have an entry in
 * that map. It then turns them into TaskInfo objects in one list that is reused and returned by
 * every call.
 */
package com.go.launcher.taskmanager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseTaskManager implements TaskManager {
    /**
     * Guards init so that repeated calls keep the first setup. killProcess also checks it and does
     * nothing before init.
     */
    private boolean initialized = false;
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo = null;
    /**
     * Written by the TotalMemoryReader thread, hence volatile. It stays 0 until that read succeeds
     * and then holds the kB figure from /proc/meminfo.
     */
    volatile long totalMemory = 0;
    /**
     * Maps process name to launch Intent and is refilled by loadIgnoredIntents before every
     * refresh. A process without an entry is left out of the results.
     */
    protected HashMap intentsByProcess = null;
    protected LockFreeList runningProcesses = null;
    /**
     * The same list object is cleared and refilled by each getTaskInfos call, so callers that keep
     * it see later changes.
     */
    protected ArrayList taskInfos = new ArrayList();
    private String selfPackageName = "com.evrotia.ggheart";

    public synchronized void init(Context context) {
        if (initialized == false) {
            runningProcesses = new LockFreeList();
            activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            memoryInfo = new ActivityManager.MemoryInfo();
            intentsByProcess = new HashMap();
            // Replaces the default value so that this app's own process is filtered out of the
            // running list.
            selfPackageName = context.getPackageName();
            loadTotalMemory();
            initialized = true;
        }
    }

    @Override
    public synchronized ArrayList getTaskInfos() {
        // Order matters: refreshRunningProcesses keeps only processes present in intentsByProcess,
        // so the map must be reloaded first.
        loadIgnoredIntents();
        refreshRunningProcesses();
        taskInfos.clear();
        for (Object processObj : runningProcesses) {
            RunningProcess process = ((RunningProcess) processObj);
            TaskInfo taskInfo = new TaskInfo();

            if (intentsByProcess.containsKey(process.processName)) {
                taskInfo.intent = (Intent) intentsByProcess
                        .get(process.processName);
            }

            taskInfo.pid = process.pid;
            taskInfos.add(taskInfo);
        }

        return taskInfos;
    }

    @Override
    public void killProcess(int pid) {
        if (initialized) {
            // Walks every running process and skips system and phone-related names, matched
            // case-sensitively. For the process whose pid matches, it asks the system to restart
            // that process's first package. An unknown pid does nothing.
            List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo process : processes) {
                if (!process.processName.startsWith("android")
                        && !process.processName.equals("system")
                        && !process.processName.equals("com.android.alarmclock")
                        && !process.processName.equals("com.android.phone")
                        && !process.processName.equals("com.google.process.gapps")
                        && !process.processName.equals("com.evrotia.goscreenlock")
                         ) {
                    if (process.pid == pid) {
                        activityManager.restartPackage(process.pkgList[0]);
                    }
                }
            }

        }
    }

    @Override
    public long getTotalMemory() {
        return totalMemory;
    }

    @Override
    public long getAvailableMemory() {
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is in bytes, and shifting by 10 gives kB, e.g. 536870912 >> 10 = 524288. This
        // matches the unit of getTotalMemory.
        return memoryInfo.availMem >> 10;
    }

    private void loadTotalMemory() {
        // load total memory
        Thread thread = new TotalMemoryReader(this, "getmeminfo");
        // The read runs on its own thread, so getTotalMemory can return 0 right after init.
        thread.start();
    }

    /**
     * Get application running info
     */
    private void refreshRunningProcesses() {
        // The list is cleared before the rebuild, so a failure below leaves only the processes
        // added before it.
        runningProcesses.clear();
        try {
            List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (RunningAppProcessInfo processInfo : processes) {
                if (processInfo == null || processInfo.processName == null) {
                    continue;
                }
                // Skips system, input-method, phone-related and this app's own processes, compared
                // ignoring case.
                if (!processInfo.processName.startsWith("android")
                        && !processInfo.processName.startsWith("com.android.inputmethod")
                        && !processInfo.processName.equalsIgnoreCase("system")
                        && !processInfo.processName.equalsIgnoreCase("com.android.alarmclock")
                        && !processInfo.processName.equalsIgnoreCase("com.android.phone")
                        && !processInfo.processName.equalsIgnoreCase("com.google.process.gapps")
                        && !processInfo.processName.equalsIgnoreCase(selfPackageName)
                        && !processInfo.processName.equalsIgnoreCase("com.htc.android.mail")
                        && !processInfo.processName.equalsIgnoreCase("com.motorola.android.vvm")
                        && !processInfo.processName.equalsIgnoreCase("android.process.acore")) {
                    // Keeps only a package's main process. For package com.example, the process
                    // com.example passes, while com.example:remote does not, because its name
                    // differs from pkgList[0].
                    if (processInfo.processName.equals(processInfo.pkgList[0])) {

                        if (intentsByProcess.containsKey(processInfo.processName)) {
                            RunningProcess process = new RunningProcess();
                            process.pid = processInfo.pid;
                            process.processName = (processInfo.processName);
                            runningProcesses.add(process);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the partly built list is kept and a collection is requested.
            // Other exceptions are swallowed the same way.
            System.gc();
        } catch (Exception e) {
            
        }
    }

    /**
     * Must refill intentsByProcess; getTaskInfos calls it at the start of every refresh.
     */
    protected abstract void loadIgnoredIntents();
}
