/*
 * Runs on its own thread to build the folder editor's item list while holding the activity's lock.
 * The folder's current items come first, checked, followed by every installed app not already
 * present, unchecked. It then copies the check flags into the selected array and posts message 1,
 * which FolderHandler handles by filling the adapter on its own thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

/*
   处理数据加载
 */
class FolderItemLoader extends Thread {
    final ScreenModifyFolderActivity activity;

    FolderItemLoader(ScreenModifyFolderActivity activity, String str) {
        super(str);
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (activity.lock) {
            if (activity.items == null) {
                activity.items = new ArrayList();
            }
            if (activity.checked == null) {
                activity.checked = new ArrayList();
            }
            activity.items.clear();
            activity.checked.clear();
            // Folders with folderType 1, locked folders and system folders skip their own items,
            // so their list holds only unchecked apps.
            if (!(activity.folderType == 1 || activity.isLocked
                    || activity.isSystem)) {
                ArrayList folderItems = activity.folderDataSource.loadItems(activity.folderId);
                if (folderItems != null && folderItems.size() > 0) {
                    try {
                        DatabaseHelper2.sort(folderItems, "getTitle", null, null, "ASC");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // itemCount and checkedCount are only incremented here, never reset, so they
                    // add to whatever values the activity already held.
                    for (ItemInfo itemInfo : (ArrayList<ItemInfo>) folderItems) {
                        activity.itemCount++;
                        activity.items.add(itemInfo);
                        activity.checked.add(Boolean.valueOf(true));
                    }
                }
            }
            ArrayList<AppInfo2> appList = GOLauncherApp.getDataManager().getAppInfos();
            if (appList.size() > 0) {
                try {
                    DatabaseHelper2.sort(appList, "getTitle", null, null, null);
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                }
                for (AppInfo2 appInfo : appList) {
                    // Apps with no intent or no component are skipped, as are those for which
                    // containsComponent returns true.
                    if (!(appInfo.mIntent == null || appInfo.mIntent.getComponent() == null
                            || activity.containsComponent(appInfo.mIntent.getComponent()))) {
                        activity.items.add(appInfo);
                        activity.checked.add(Boolean.valueOf(false));
                    }
                }
            }
            // items and checked grow in step, so index i of selected matches item i.
            int count = activity.checked.size();
            activity.selected = new boolean[count];
            for (int i = 0; i < count; i++) {
                boolean check = ((Boolean) activity.checked.get(i)).booleanValue();
                activity.selected[i] = check;
                if (check) {
                    activity.checkedCount++;
                }
            }
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            activity.handler.sendMessage(msg);
        }
    }
}
