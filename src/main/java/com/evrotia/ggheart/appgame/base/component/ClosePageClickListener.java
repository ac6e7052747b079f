/*
 * Handles the close button on an app detail page. For gostoreType 13 or 14 it records enter state
 * 9 and launches the apps management or game center screen. It then empties the shared
 * ActivityStack and finishes each AppDetailActivity it pops.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.Activity;
import android.view.View;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class ClosePageClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	ClosePageClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.gostoreType == 13) {
			AppStatisticsManager.getInstance().setEnterState(activity, 9);
			AppsManagementActivity.launch(activity, 1);
		} else if (activity.gostoreType == 14) {
			StatisticsRecorder.getInstance().setEnterState(activity, 9);
			GameCenterActivity.launch(activity, 1);
		}
		//向下pop栈内的activity
		ActivityStack activityStack = ActivityStack.getInstance();
		// The size is read once before the loop because every pop shrinks the stack. Popped
		// activities of other types are discarded without being finished.
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			Activity stackActivity = activityStack.pop();
			if (stackActivity != null && stackActivity instanceof AppDetailActivity) {
				stackActivity.finish();
			}
		}
	}
}
