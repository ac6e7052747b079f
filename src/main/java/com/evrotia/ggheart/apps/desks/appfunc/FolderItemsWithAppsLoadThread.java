/*
 * Background loader for editing an existing folder. Under activity.lock it lists the folder's
 * shown apps first, each checked and counted, then every app from the data manager unchecked, with
 * each group sorted by title. It then posts message 0 for the handler to bind the lists.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Message;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

import java.util.ArrayList;

class FolderItemsWithAppsLoadThread extends Thread {
	final AppFuncModifyFolderActivity activity;
	FolderItemsWithAppsLoadThread(AppFuncModifyFolderActivity activity, String string) {
		super(string);
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.lock) {
			activity.itemList.clear();
			if (activity.appList == null) {
				activity.appList = new ArrayList<Object>();
			}
			activity.appList.clear();
			if (activity.folderInfo != null) {
				ArrayList<FunAppItemInfo> folderInfos = (ArrayList<FunAppItemInfo>) activity.folderInfo
						.getFunAppItemInfosForShow().clone();
				if (folderInfos.size() > 0) {
					DatabaseHelper2.sort(folderInfos, "getTitle",
							null, null, null);
					for (FunAppItemInfo info : folderInfos) {
						activity.itemList.add(info);
						activity.appList.add(Boolean.valueOf(true));
						// count tracks the number of checked items, which message 4 in the handler
						// later raises or lowers.
						activity.count++;
					}
				}
			}
			
			ArrayList<FunAppItemInfo> appInfos = (ArrayList<FunAppItemInfo>) activity.dataManager.getAppItemInfos()
					.clone();
			if (appInfos.size() > 0) {
				try {
					DatabaseHelper2.sort(appInfos, "getTitle", null,
							 null, null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// For example, two folder apps and three apps overall give five items with flags
				// true, true, false, false, false.
				for (FunAppItemInfo info : appInfos) {
					activity.itemList.add(info);
					activity.appList.add(Boolean.valueOf(false));
				}
			}

			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
	}

}
