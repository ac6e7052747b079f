/*
 * Opens the store's main page for the popup's widgetId when clicked, passing the popup's
 * application context rather than the activity.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

/**
 * 
 * 显示主界面
 */
class PopupStoreClickListener implements OnClickListener {

	final GoStoreWidget41PopupView view;

	PopupStoreClickListener(GoStoreWidget41PopupView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		StoreDownloader.openStore(view.getApplicationContext(), view.widgetId,
				"main");
	}

}
