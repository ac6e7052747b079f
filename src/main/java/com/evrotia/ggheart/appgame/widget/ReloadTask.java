/*
 * Alarm-triggered reload: fetches only from the server, skipping the cache file, posts the result
 * when non-null and arms the next alarm eight hours out.
 */
package com.evrotia.ggheart.appgame.widget;

import java.util.ArrayList;

 class ReloadTask implements Runnable {

	 final DataReloadReceiver reloadReceiver;
	 
	 ReloadTask(DataReloadReceiver reloadReceiver){
		 this.reloadReceiver = reloadReceiver;
	 }
	 
	@Override
	public void run() {
		ArrayList widgets = reloadReceiver.dataManager.fetchWidgetsFromServer();
		reloadReceiver.dataManager.postWidgets(widgets);
		reloadReceiver.dataManager.scheduleUpdate();
	}

	
	
}
