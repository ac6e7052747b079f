/*
 * Handles a tap on an app row's operator button by the adapter's mode: normal mode posts event
 * 13012 with the package name, and edit mode toggles the row's selection.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {
	final AppViewHolder holder;
	
	AppItemClickListener(AppViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if(holder.adapter.mode == MyAppsView.MODE_NORMAL) {
			AppsManagementActivity.postEvent(this, 26001, 13012, 0, holder.appInfo.mPackageName, null);
		}else if (holder.adapter.mode == MyAppsView.MODE_EDIT) {
			holder.adapter.applySelection(holder.appInfo, v);
		}
	}
}
