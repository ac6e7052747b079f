/*
 * Background loader for the hide-app screen: under the activity's lock it copies the app manager's
 * app list into appInfos, records each app's hidden flag in checkedStates at the same index, then
 * posts message 2 to the activity's handler, which HideAppHandler uses to bind the data.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Message;

import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.ArrayList;

/**
 * 类描述:用于加载隐藏应用的线程
 */
class HideAppLoadThread extends Thread {
	final HideAppActivity activity;

	/**
	 * <br>功能简述:构造函数
	 * @param ac 隐藏应用的activity
	 * @param message 线程名
	 */
	HideAppLoadThread(HideAppActivity ac, String message) {
		super(message);
		activity = ac;
	}

	/**
	 * <br>功能简述:线程运行函数
	 */
	@Override
	public void run() {
		synchronized (activity.lock) {
			if (activity.appManager != null) {
				final ArrayList cloneList = activity.appManager.getAppList();
				if (cloneList != null) {
					// A shallow copy, so later changes to the manager's list do not alter the list
					// shown here.
					activity.appInfos = (ArrayList) cloneList.clone();
				}
			}
			// Falls back to an empty list so the handler and later size() calls never see null.
			if (activity.appInfos == null) {
				activity.appInfos = new ArrayList();
			}

			if (activity.checkedStates == null) {
				activity.checkedStates = new ArrayList();
			}
			if (activity.appInfos != null && activity.appManager != null) {
				final int size = activity.appInfos.size();
				for (int i = 0; i < size; i++) {
					activity.checkedStates
							.add(i, Boolean.valueOf(activity.appManager
									.isHidden(((AppInfo2) activity.appInfos.get(i)).mIntent)));
				}
			}
			final Message msg = activity.handler.obtainMessage();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}
}
