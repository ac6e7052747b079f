/*
 * Routes clicks by comparing the clicked view's id with each of the widget's four button ids in
 * turn; the first match records entry state 9 and launches an activity with GoLauncher's context
 * rather than the widget's.
 */
package com.evrotia.ggheart.appgame.widget;

import android.view.View;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

/**
 * 功能简述:桌面应用游戏区widget的4个按钮点击处理
 */
 class WidgetButtonClickListener implements android.view.View.OnClickListener{

	final AppGameWidget widget;
	
	WidgetButtonClickListener(AppGameWidget widget){
		super();
		this.widget = widget;
	}

	@Override
	public void onClick(View view) {
		// The game center button records through StatisticsRecorder; the apps, updates and
		// uninstall buttons use AppStatisticsManager and differ only in the value passed to
		// AppsManagementActivity.launch (1, 10, 9). A view matching none of the ids is ignored.
		if(view.getId() == widget.gameCenterButton.getId()){
			StatisticsRecorder.getInstance().setEnterState(widget.context, 9);
			GameCenterActivity.launch(GoLauncher.getContext(), 1);
		}else if(view.getId() == widget.appsButton.getId()){
			AppStatisticsManager.getInstance().setEnterState(widget.context, 9);
			AppsManagementActivity.launch(GoLauncher.getContext(), 1);
		}else if(view.getId() == widget.updatesButton.getId()){
			AppStatisticsManager.getInstance().setEnterState(widget.context, 9);
			AppsManagementActivity.launch(GoLauncher.getContext(), 10);
		}else if(view.getId() == widget.uninstallButton.getId()){
			AppStatisticsManager.getInstance().setEnterState(widget.context, 9);
			AppsManagementActivity.launch(GoLauncher.getContext(), 9);
		}
		
	}
	
}
