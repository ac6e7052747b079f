/*
 * Background load started by getWidgets: posts the cached file list first, then the server list,
 * each only when non-null, and finally arms the next reload alarm.
 */
package com.evrotia.ggheart.appgame.widget;

import java.util.ArrayList;

 class DataLoadTask implements Runnable {

	final AppGameWidgetDataManager dataManager;

	DataLoadTask(AppGameWidgetDataManager dataManager){
		this.dataManager =dataManager;
	}
	
	@Override
	public void run() {
		
		ArrayList widgets1 = AppGameWidgetDataManager.loadWidgetsFromFile();
		//文件加载结束后立即更新一次数据
		dataManager.postWidgets(widgets1);
		
		ArrayList widgets2 = dataManager.fetchWidgetsFromServer();
		// 网络数据加载成功后再更新一次
    	dataManager.postWidgets(widgets2);
    	dataManager.scheduleUpdate();
	}
	
	
}
