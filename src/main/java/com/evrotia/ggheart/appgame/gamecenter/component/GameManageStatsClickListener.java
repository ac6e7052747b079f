/*
 * Counts a tap on the game manage view: it passes 26001 and 13017 to GameCenterActivity.sendEvent
 * and records tab click code 5 using the view's context.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.view.View;

import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

/**
 * Only the view's context is used, for the statistics call.
 */
class GameManageStatsClickListener implements View.OnClickListener {
	final GameManageView view;

	GameManageStatsClickListener(GameManageView v) {
		view = v;
	}

	public void onClick(View v) {
		GameCenterActivity.sendEvent(null, 26001,
				13017, -1, null, null);
		StatisticsRecorder.getInstance().recordTabClick(view.getContext(),
				5, null);
	}

}
