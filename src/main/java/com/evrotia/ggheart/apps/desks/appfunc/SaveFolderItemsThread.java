/*
 * Background saver for folder membership. Under activity.lock it pairs itemList with the appList
 * check flags and hands them to AppFuncController.updateFolderItems along with the create-folder
 * mode. It then tells the handler to finish with message 2 or to report the DatabaseException with
 * message 3.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Looper;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

import java.util.ArrayList;

class SaveFolderItemsThread extends Thread {

	final AppFuncModifyFolderActivity activity;

	SaveFolderItemsThread(AppFuncModifyFolderActivity activity, String string) {
		super(string);
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (activity.lock) {
			ArrayList<FunAppItemInfo> openfolderlist = new ArrayList<FunAppItemInfo>();
			// The loop runs over appList's size. Any item that cannot be read or cast is skipped,
			// so openfolderlist can end up shorter than appList.
			for (int i = 0; i < activity.appList.size(); i++) {
				try {
					openfolderlist.add((FunAppItemInfo) activity.itemList.get(i));
				} catch (Exception e) {

				}
			}
			try {
				if (activity.createFolder) {
					AppFuncController.getInstance().updateFolderItems(openfolderlist,
							activity.appList, activity.folderInfo, true);
				} else {
					AppFuncController.getInstance().updateFolderItems(openfolderlist,
							activity.appList, activity.folderInfo, false);
				}

				Message msg = activity.handler.obtainMessage();
				msg.what = 2;
				// contains(true) autoboxes to Boolean.TRUE; when no item is checked, arg1 becomes
				// 10 so the handler refreshes the workspace.
				if (!activity.appList.contains(true)) {
					msg.arg1 = 10;
				}
				activity.handler.sendMessage(msg);
			} catch (DatabaseException e) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 3;
				msg.obj = e;
				activity.handler.sendMessage(msg);
			}
		}
		Looper.myLooper().quit();
	}

}
