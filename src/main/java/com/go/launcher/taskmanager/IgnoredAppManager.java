/*
 * Keeps the user's set of ignored apps and combines it with the task manager to list, kill and
 * inspect running apps. Ignored components are persisted through a ShortcutModel and mirrored in a
 * ConcurrentHashMap keyed by ComponentName. The map is loaded once in the constructor and then
 * kept in step by addIgnoredApp and removeIgnoredApp. getRunningAppInfos turns each TaskInfo into
 * an ObserverItemInfo whose item id is the pid and whose selected flag marks an ignored app, and
 * the kill methods spare selected items. Each change is announced to observers through broadCast
 * with a numeric code.
 */
package com.go.launcher.taskmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.go.util.DatabaseHelper2;
import com.go.util.PackageUtils;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.BroadcastChangeAdapter;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.IntentItemInfo;
import com.evrotia.ggheart.data.info.ObserverItemInfo;
import com.evrotia.ggheart.data.model.ShortcutModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 隐藏应用管理器
 */
public class IgnoredAppManager extends BroadcastChangeAdapter implements Disposable{
    /**
     * Created lazily by getTaskManager; it can remain null if creation failed.
     */
    private TaskManager taskManager;

    /**
     * Maps a ComponentName to the IntentItemInfo stored for it. The map and ignoreStore must
     * change together, or isIgnored drifts from what is persisted.
     */
    private ConcurrentHashMap ignoredComponents;
    private ShortcutModel ignoreStore;

    private AppInfoProvider appInfoStore;

    public IgnoredAppManager(Context context, AppInfoProvider appInfoProvider) {
        super(context);
        appInfoStore = appInfoProvider;
        ignoreStore = new ShortcutModel(context);
        // The ignore map is filled before the task manager is created, so the first running-app
        // list already carries selection flags.
        loadIgnoredComponents();
        getTaskManager();
    }

    public TaskManager getTaskManager() {
        try {
            if (null == taskManager) {
            	// A StackOverflowError during creation is swallowed, which leaves taskManager null
            	// so creation is tried again on the next call. The callers below use the result
            	// without a null check.
            	taskManager = TaskManagerFactory.create(context);
            }
        } catch (StackOverflowError e) {
        }

        return taskManager;
    }

    /**
     * The running apps, as ObserverItemInfo items.
     */
    public ArrayList getObserverItems() {
        return getRunningAppInfos();
    }

    public ArrayList getRunningAppInfos() {
        if (null == appInfoStore) {
            return null;
        }
        // The list is cloned because the task manager refills the same list on every getTaskInfos
        // call. The clone is shallow, so the TaskInfo objects are shared.
        ArrayList taskInfos = (ArrayList) getTaskManager().getTaskInfos().clone();
        if (null == taskInfos) {
            return null;
        }
        ArrayList appInfos = new ArrayList();
        int length = taskInfos.size();
        for (int i = 0; i < length; i++) {
            TaskInfo taskInfo = (TaskInfo) taskInfos.get(i);
            // Tasks without an intent are dropped, and so are intents for which the provider has
            // no AppInfo2.
            if (taskInfo == null || taskInfo.intent == null) {
                continue;
            }
            Intent intent = taskInfo.intent;
            if (intent == null) {
                continue;
            }
            AppInfo2 appInfo = appInfoStore.getAppInfo(intent);
            if (appInfo != null) {
                ObserverItemInfo selectableAppInfo = new ObserverItemInfo(appInfo);
                // The pid becomes the item id, which killProcessesOnly later hands back to
                // killProcess.
                selectableAppInfo.setItemId(taskInfo.pid);
                // The selected flag marks an ignored app, which the kill methods spare.
                selectableAppInfo.setSelected(isIgnored(intent));
                appInfos.add(selectableAppInfo);
            }
        }

        return appInfos;
    }

    public void killProcess(int pid) {
        getTaskManager().killProcess(pid);
        // Observers are told about a single kill with code 0 and the pid.
        broadCast(0, pid, null, null);
    }

    /**
     * Kills the process of every item that is not selected. Any Error or Exception ends the loop
     * quietly, so items after the failing one are left running.
     */
    private void killProcessesOnly(ArrayList docks) {
        if (null != docks) {
            try {
                int length = docks.size();
                for (int i = 0; i < length; i++) {
                    ObserverItemInfo selectableAppInfo = (ObserverItemInfo) docks.get(i);
                    if (selectableAppInfo != null) {
                        if (!selectableAppInfo.isSelected()) {
                            getTaskManager().killProcess(selectableAppInfo.getItemId());
                        }
                    }
                }
            } catch (Error e) {
            } catch (Exception e) {
            }
        }
    }

    /**
     * Observers get code 1 once after the whole batch, not one message per process.
     */
    public void killProcesses(ArrayList docks) {
        killProcessesOnly(docks);
        broadCast(1, 0, null, null);
    }

    public void killRunningProcesses() {
        // Rebuilds the running list first, so each item's selection reflects the current ignore
        // set. A null list kills nothing but still broadcasts.
        killProcessesOnly(getRunningAppInfos());
        broadCast(1, 0, null, null);
    }

    public long getTotalMemory() {
        return getTaskManager().getTotalMemory();
    }

    public long getFreeMemory() {
        // Returns the same value as getAvailableMemory, which is in kB for the base task manager.
        return getAvailableMemory();
    }

    public long getAvailableMemory() {
        return getTaskManager().getAvailableMemory();
    }

    /**
     * Rebuilds the map from the persisted shortcuts. Entries without an intent or a component are
     * dropped, and a repeated component keeps the last item.
     */
    private void loadIgnoredComponents() {
        if (null != ignoredComponents) {
            ignoredComponents.clear();
        } else {
            ignoredComponents = new ConcurrentHashMap();
        }
        ArrayList shortcuts = ignoreStore.getAllShortcuts();
        if (null != shortcuts && shortcuts.size() > 0) {
            int length = shortcuts.size();
            for (int i = 0; i < length; i++) {
                IntentItemInfo itemInfo = (IntentItemInfo) shortcuts.get(i);
                Intent intent = itemInfo.getIntent();
                if (null != intent) {
                    ComponentName componentName = intent.getComponent();
                    if (null != componentName) {
                        ignoredComponents.put(componentName, itemInfo);
                    }
                }
            }
        }
    }

    public void addIgnoredApp(Intent info) {

        if (null != info) {
        	 ComponentName componentName = info.getComponent();
             // A component already in the map is not stored again and causes no broadcast. The map
             // entry and the broadcast only follow when ignoreStore returns an item.
             if (null != componentName && !ignoredComponents.containsKey(componentName)) {
                 IntentItemInfo intentItemInfo = ignoreStore.addShortcut(info);
                 if (null != intentItemInfo) {
                     ignoredComponents.put(componentName, intentItemInfo);
                     broadCast(2, 0, info, null);
                 }
                 Log.i("pl", "in_addIgnoreAppItem");
             }
        }
    }

    public void addIntent(Intent intent) {
        addIgnoredApp(intent);
    }

    public void removeIntent(Intent intent) {
        removeIgnoredApp(intent);
    }

    /** 打开正在运行的程序 */
    public void startApp(Intent intent) {
        PackageUtils.startActivitySafely(context, intent);
    }

    /**
     * Removes the entry from the store and the map and broadcasts code 4 whenever the intent has a
     * component, even if that component was not ignored.
     */
    public void removeIgnoredApp(Intent appInfo) {
        if (null != appInfo) {
            ComponentName componentName = appInfo.getComponent();
            if (null != componentName) {
                ignoreStore.removeShortcut(appInfo);
                ignoredComponents.remove(componentName);
                broadCast(4, 0, appInfo, null);
                Log.i("pl", "in_delIgnoreAppItem");
            }
        }
    }

    public boolean isIgnored(Intent appInfo) {
        boolean bIsIgnore = false;
        if (null != appInfo) {
            ComponentName componentName = appInfo.getComponent();
            if (null != componentName) {
                IntentItemInfo intentItemInfo = (IntentItemInfo) ignoredComponents.get(componentName);
                // An app counts as ignored only when its stored item exists and that item's id
                // equals 1, not merely when the component is in the map.
                bIsIgnore = null != intentItemInfo && 1 == intentItemInfo.getItemId();
            }
        }
        return bIsIgnore;
    }

    /**
     * Lists every known app with the ignored ones first, each group sorted by title ascending.
     * Returns null when there is no provider or reading its map throws. Example: ignored B and A
     * plus others D and C give A, B, C, D, with hiddenAppNum 2.
     */
    @SuppressWarnings("unchecked")
    public ArrayList getAllAppInfos() {
        ArrayList temp = null;
        if (null != appInfoStore) {
            ConcurrentHashMap appInfos;
            try {
                appInfos = appInfoStore.getAppInfoMap();
            } catch (Exception e) {
                e.printStackTrace();
                return temp;
            }
            // Working on a copy lets ignored apps be removed from it, so they are not listed
            // twice.
            HashMap allAppInfos = new HashMap(appInfos);
            temp = new ArrayList();

            // ignored apps come first, followed by the remaining apps
            Iterator<Entry> it = ignoredComponents.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                ComponentName cn = (ComponentName) entry.getKey();
                // Ignored components that are no longer in the provider's map are skipped and not
                // counted in hiddenAppNum.
                AppInfo2 appInfo = (AppInfo2) allAppInfos.remove(cn);
                if (appInfo != null) {
                    temp.add(appInfo);
                }
            }
            int hiddenAppNum = temp.size();

            it = allAppInfos.entrySet().iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                temp.add((AppInfo2) entry.getValue());
            }

            try {
                // Each sort gets a subList view bounded by hiddenAppNum, so ignored apps stay
                // ahead of the rest. A sort failure is only printed, and the list is returned as
                // built.
                DatabaseHelper2.sort(temp.subList(0, hiddenAppNum), "getTitle", null, null, "ASC");
                DatabaseHelper2.sort(temp.subList(hiddenAppNum, temp.size()), "getTitle", null, null, "ASC");
            } catch (Exception e) { //按名称排序失败不作处理
                e.printStackTrace();
            }
        }
        return temp;
    }

    public void openAppDetails(Intent intent) {
        if (intent != null) {
            // Despite its name, componentName holds the package name of the intent's component.
            String componentName = intent.getComponent().getPackageName();
            if (componentName != null) {
                Intent i = new Intent();
                // API level 9 and later open the system app-details screen through a package: URI.
                // Older versions start the settings component directly and pass the package in two
                // extras.
                if (Build.VERSION.SDK_INT >= 9) {
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.setData(Uri.fromParts("package", componentName, null));
                } else {
                    i.setAction(Intent.ACTION_VIEW);
                    i.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.InstalledAppDetails"));
                    i.putExtra("com.android.settings.ApplicationPkgName", componentName);
                    i.putExtra("pkg", componentName);
                }
                // Needed because context is not necessarily an activity, and starting an activity
                // from a non-activity context requires a new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageUtils.startActivitySafely(context, i);
            }

        }
    }

	@Override
	public void dispose() {
		// Detaches every observer registered through the adapter.
		clearAllObserver();
	}
}
