/*
 * Handles a click on the store content view: asks its data manager, when one is set, to refresh
 * stale data, then records a click using the widget id as the route.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;

class ContentViewClickListener implements android.view.View.OnClickListener {

	final GoStoreContentView view;
	
	ContentViewClickListener(GoStoreContentView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		if (view.dataManager != null) {
			view.dataManager.refreshIfStale();
		}

		AppIdRouter.saveClickData(view.getContext(), view.gowidgetId + "",
				0, "1");
	}

}
