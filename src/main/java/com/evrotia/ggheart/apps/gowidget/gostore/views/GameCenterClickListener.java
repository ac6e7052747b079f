/*
 * Click handler for the adapter's leading entry of type 7: it records enter state 3 through
 * StatisticsRecorder, then opens GameCenterActivity with argument 6, using the owning adapter's
 * context.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.View;

import com.evrotia.ggheart.appgame.gamecenter.component.GameCenterActivity;
import com.evrotia.ggheart.data.statistics.StatisticsRecorder;

class GameCenterClickListener implements View.OnClickListener {
	final StoreListAdapter owner;

	GameCenterClickListener(StoreListAdapter adapter) {
		super();
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		StatisticsRecorder.getInstance().setEnterState(
				owner.context, 3);
		GameCenterActivity.launch(owner.context, 6);
	}

}
