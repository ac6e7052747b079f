/*
 * Reacts to the reload broadcast sent by the alarm by starting ReloadTask on a new thread, since
 * onReceive runs on the main thread and the task does network work.
 */
package com.evrotia.ggheart.appgame.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 class DataReloadReceiver extends BroadcastReceiver{

	final AppGameWidgetDataManager dataManager;
	
	DataReloadReceiver(AppGameWidgetDataManager dataManager){
		super();
		this.dataManager = dataManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new ReloadTask(this)).start();
	}
	
}
