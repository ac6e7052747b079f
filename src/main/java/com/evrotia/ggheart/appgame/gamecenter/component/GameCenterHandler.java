/*
 * Runs on the activity's message queue and dispatches by code. Codes 11 and 12 pass the
 * package-name string in obj to the activity's install and delete queues. Code 41201 opens GoStore
 * and finishes the activity, and any other code is ignored.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;

class GameCenterHandler extends Handler {
	final GameCenterActivity activity;

	GameCenterHandler(GameCenterActivity owner) {
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 11: 
				activity.enqueueInstall((String) msg.obj);
				break;
			case 12:
				activity.enqueueDelete((String) msg.obj);
				break;
			case 41201:
				Intent goStoreIntent = new Intent();
				goStoreIntent.setClass(activity, GoStore.class);
				activity.startActivity(goStoreIntent);
				activity.finish();
				break;
		}
	}

}
