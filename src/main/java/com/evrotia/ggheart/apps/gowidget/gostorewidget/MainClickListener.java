/*
 * On a tap, opens the store's main page for this widget's id, then passes that id to AppIdRouter
 * with the same arguments SearchClickListener uses.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

/**
 * 小部件点击事件：点击跳转到商店首页。
 */
class MainClickListener implements android.view.View.OnClickListener {

	final GoStoreWidget mIn;
	
	MainClickListener(GoStoreWidget in) {
		mIn = in;
	}
	
	@Override
	public void onClick(View v) {
		StoreDownloader.openStore(mIn.getContext(), mIn.gowidgetId, "main");
		AppIdRouter.route(mIn.getContext(), mIn.gowidgetId + "", 0, "1");
	}

}
