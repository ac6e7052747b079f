/*
 * On a tap, first passes "search_userdata" to AppIdRouter, then opens the store's search page for
 * this widget's id and routes that id as MainClickListener does.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

/**
 * 小部件搜索按钮点击事件 
 */
class SearchClickListener implements android.view.View.OnClickListener {

	final GoStoreWidget mIn;
	
	SearchClickListener(GoStoreWidget in) {
		mIn = in;
	}

	@Override
	public void onClick(View v) {
		AppIdRouter.route(mIn.getContext(), "search_userdata", 1);
		
		StoreDownloader.openStore(mIn.getContext(), mIn.gowidgetId, "search");
		AppIdRouter.route(mIn.getContext(), mIn.gowidgetId + "", 0, "1");
	}
	
}
