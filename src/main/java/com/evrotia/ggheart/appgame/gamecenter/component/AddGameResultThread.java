/*
 * Worker that, holding the activity lock, gathers the application info of every app whose checked
 * state is true and posts it to the handler as message 3, wrapped in an intent.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class AddGameResultThread extends Thread {
	final AddGameActivity mActivity;
	
	AddGameResultThread(AddGameActivity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		synchronized (mActivity.lock) {
			ArrayList selectedPackages = new ArrayList();
			// checkedStates and apps are parallel lists: entry i of one belongs to entry i of the
			// other.
			for (int i = 0; i < mActivity.checkedStates.size(); i++) {
				if ((Boolean)mActivity.checkedStates.get(i)) {
					AppItem item = (AppItem)mActivity.apps.get(i);
					selectedPackages.add(item.appInfo);
				}
			}
			Bundle bundle = new Bundle();
			// "resultList" is the key that GameCenterActivity.onActivityResult reads back.
			bundle.putParcelableArrayList("resultList", selectedPackages);				
			Intent intent = new Intent();
			intent.putExtras(bundle);				
			Message message = new Message();
			message.what = 3;
			message.obj = intent;
			mActivity.handler.sendMessage(message);
		}
	}
}
