/*
 * Click handler for the adapter's leading entry of type 4: it records enter state 3 through
 * StatisticsManager, then opens AppsManagementActivity with argument 6, using the owning adapter's
 * context.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.view.View;

import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

class AppCenterClickListener implements View.OnClickListener {
	final StoreListAdapter owner;

	AppCenterClickListener(StoreListAdapter adapter) {
		super();
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		StatisticsManager.getInstance().setEnterState(
		owner.context, 3);
		AppsManagementActivity.launch(owner.context, 6);
	}

}
