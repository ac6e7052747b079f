/*
 * Background saver for a new folder. Under activity.lock it collects the items whose appList flag
 * is true and asks AppFuncController to create a folder with the given title. It then sends
 * message 2 on success or message 3 carrying the DatabaseException.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Looper;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

import java.util.ArrayList;

class SaveNewFolderThread extends Thread {
	final AppFuncModifyFolderActivity activity;
	final String title;
	SaveNewFolderThread(AppFuncModifyFolderActivity activity, String string , String title) {
		super(string);
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (activity.lock) {
			ArrayList<FunAppItemInfo> list = new ArrayList<FunAppItemInfo>();
			int size = activity.appList.size();
			for (int i = 0; i < size; i++) {
				// Unboxing requires every appList entry to be a non-null Boolean; index i picks
				// the matching itemList entry.
				if ((Boolean) activity.appList.get(i)) {
					list.add((FunAppItemInfo) activity.itemList.get(i));
				}
			}
			try {
				AppFuncController.getInstance().createFolder(title, list);
				Message msg = activity.handler.obtainMessage();
				// arg1 stays 0, so the handler closes the activity without refreshing the
				// workspace.
				msg.what = 2;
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
