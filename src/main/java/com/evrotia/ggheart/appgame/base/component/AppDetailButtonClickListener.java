/*
 * Click listener that opens the app named by its AppBean's packageName, through
 * AppDetailActivity.launchApp with the detail activity as context.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrotia.ggheart.appgame.base.bean.AppBean;

class AppDetailButtonClickListener implements OnClickListener {

	final AppDetailActivity activity;
	final AppBean appItem;

	AppDetailButtonClickListener(AppDetailActivity activity, AppBean appItem) {
		this.activity = activity;
		this.appItem = appItem;
	}

	@Override
	public void onClick(View v) {
		AppDetailActivity.launchApp(activity, appItem.packageName);
	}

}
