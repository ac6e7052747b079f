/*
 * Updates the detail page when any package is added or removed, without checking which one. An
 * added package redraws the action button from appInfo. A removed package hides the installed
 * layout, then shows and redraws the action button.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class PackageChangeReceiver extends BroadcastReceiver {
	final AppDetailActivity activity;

	PackageChangeReceiver(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			activity.setActionButton(activity.appInfo);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			// Each view is checked for null separately, so a removal still updates whichever of
			// the two views exists.
			if (activity.installedLayout != null) {
				activity.installedLayout.setVisibility(View.GONE);
			}
			if (activity.actionButton != null) {
				activity.actionButton.setVisibility(View.VISIBLE);
				activity.setActionButton(activity.appInfo);
			}
		}
	}
}
