/*
 * Cancels the download of the activity's appInfo when the view is clicked; if appInfo is null, the
 * click does nothing.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

class AppDetailClickListener implements View.OnClickListener {
	final AppDetailActivity activity;

	AppDetailClickListener(AppDetailActivity acti) {
		this.activity = acti;
	}

	@Override
	public void onClick(View v) {
		if (activity.appInfo != null) {
			activity.cancelDownload(activity, activity.appInfo);
		}
	}
}
