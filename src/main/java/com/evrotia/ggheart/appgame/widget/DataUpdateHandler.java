/*
 * Runs on the looper it was created on, storing each posted list as the manager's widgets and
 * notifying its observers.
 */
package com.evrotia.ggheart.appgame.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

 class DataUpdateHandler extends Handler {

	final AppGameWidgetDataManager dataManager;
	
	DataUpdateHandler(AppGameWidgetDataManager dataManager){
		super();
		this.dataManager = dataManager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		dataManager.widgets = (ArrayList) msg.obj;
		if(dataManager.widgets != null){
			// notifyObservers does nothing unless the changed flag is set first.
			dataManager.setChanged();
			dataManager.notifyObservers(dataManager.widgets);
		}
	}
	
}
