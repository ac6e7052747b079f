/*
 * Loads lock-list data off the UI thread. Under LockList's lock it copies the ignored-app
 * manager's app list and builds two boolean arrays of the same length, both filled with each app's
 * ignored flag. It then posts message 1 so LockListHandler can lay out the grid.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Message;

import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.ArrayList;

/**
 * 类描述:加载线程
 */
class LockListLoadThread extends Thread {
	final LockList lockList;

	/**
	 * <br>功能简述:构造函数
	 * @param ac
	 */
	LockListLoadThread(LockList ac) {
		lockList = ac;
	}
	
	/**
	 * <br>功能简述:线程运行函数
	 */
	@Override
	public void run() {
		synchronized (lockList.lock) {
			super.run();
			final ArrayList cloneList = DataManager.getInstance().getIgnoredAppManager().getAllAppInfos();
			if (cloneList != null) {
				lockList.appInfos = (ArrayList) cloneList.clone();
			}

			if (lockList.appInfos != null) {
				lockList.originalStates = new boolean[lockList.appInfos.size()];
				lockList.checkedStates = new boolean[lockList.appInfos.size()];
				for (int i = 0; i < lockList.appInfos.size(); i++) {
					final AppInfo2 appInfo = (AppInfo2) lockList.appInfos.get(i);
					final boolean state = DataManager.getInstance().getIgnoredAppManager()
							.isIgnored(appInfo.mIntent);
					// Both arrays start equal; they are separate arrays, so later changes to
					// checkedStates leave the loaded values in originalStates intact.
					lockList.originalStates[i] = lockList.checkedStates[i] = state;
				}
			}
			final Message msg = lockList.handler.obtainMessage();
			msg.what = 1;
			lockList.handler.sendMessage(msg);
		}
	}
}
