/*
 * Background loader that fills the modify-folder activity's parallel lists with every app, sorted
 * by title and all unchecked. It then posts message 0 so the handler hides the progress and binds
 * the lists to the check view. It holds activity.lock for the whole rebuild, so the save threads,
 * which take the same lock, do not see half-built lists.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Message;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

import java.util.ArrayList;

class FolderItemsLoadThread extends Thread {

	final AppFuncModifyFolderActivity activity;
	FolderItemsLoadThread(AppFuncModifyFolderActivity activity, String string) {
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
			// The list is cloned so that sorting does not reorder the data manager's own list.
			ArrayList<FunAppItemInfo> appInfos = (ArrayList<FunAppItemInfo>) activity.dataManager.getAppItemInfos()
					.clone();
			if (appInfos.size() > 0) {
				DatabaseHelper2.sort(appInfos, "getTitle", null,
						 null, null);
			} else {
				// With no apps, message 7 makes the handler show a toast and finish. The code
				// below then runs on the empty list and sends message 0 as well.
				activity.handler.sendEmptyMessage(7);
			}
			for (FunAppItemInfo info : appInfos) {
				activity.itemList.add(info);
			}
			if (activity.appList == null) {
				activity.appList = new ArrayList<Object>();
			}
			activity.appList.clear();
			if (activity.itemList != null) {
				int size = activity.itemList.size();
				// One false flag per item keeps appList index-aligned with itemList; for example,
				// four apps give four false entries.
				for (int i = 0; i < size; i++) {
					activity.appList.add(Boolean.valueOf(false));
				}
			}

			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			activity.handler.sendMessage(msg);
		}
	}
}
