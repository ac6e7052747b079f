/*
 * Handles a row's operator button by the adapter's current mode: default mode calls installApk
 * with the row's package name, and alternate mode toggles that app's selection on the clicked
 * button.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.view.View;

import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo;

class SelectButtonListener implements android.view.View.OnClickListener
{
	final AppListAdapter owner;
	final AppInfo appInfo;
	
	SelectButtonListener(AppListAdapter adapter, AppInfo info)
	{
		owner = adapter;
		appInfo = info;
	}
	
	@Override
	public void onClick(View v)
	{
		if (owner.viewMode == MyAppsView.MODE_DEFAULT) {
			AppsManagementActivity.getAppManager().installApk(appInfo.mPackageName);					
		} else if (owner.viewMode == MyAppsView.MODE_ALTERNATE) {
			owner.toggleSelection(appInfo, v);
		}
	}
	
}
