/*
 * Opens the store's main page for the widget's gowidgetId when the view is clicked, then logs the
 * click through AppIdRouter with the id as a string.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

/**
 * 
 * 显示主界面
 */
class GoStoreWidget41ClickListener implements OnClickListener {

	final GoStoreWidget41 widget;

	GoStoreWidget41ClickListener(GoStoreWidget41 widget) {
		this.widget = widget;
	}

	@Override
	public void onClick(View v) {
		StoreDownloader.openStore(widget.getContext(), widget.gowidgetId, "main");
		
		// 点击事件日志记录：
		AppIdRouter.routeAppId(widget.getContext(), "" + widget.gowidgetId, 0, "1");
	}

}
