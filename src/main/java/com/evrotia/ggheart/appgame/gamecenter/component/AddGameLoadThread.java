/*
 * Worker that, holding the activity lock, creates or empties the app and checked-state lists,
 * refills them through loadInstalledApps and posts message 1 so the handler shows the loaded grid.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.os.Message;

import java.util.ArrayList;

class AddGameLoadThread extends Thread {
	final AddGameActivity mActivity;

	AddGameLoadThread(AddGameActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		synchronized (mActivity.lock) {
			if (mActivity.apps == null) {
				mActivity.apps = new ArrayList();
			}
			mActivity.apps.clear();
			if (mActivity.checkedStates == null) {
				mActivity.checkedStates = new ArrayList();
			}
			mActivity.checkedStates.clear();
			mActivity.loadInstalledApps();
			Message message = new Message();
			message.what = 1;
			mActivity.handler.sendMessage(message);
		}
	}
}
