package com.evrotia.ggheart.appgame.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A package was installed: it leaves the must-have list, and the apply button is counted again.
 */
class PackageAddedReceiver extends BroadcastReceiver {
	final AppKitsActivity activity;

	PackageAddedReceiver(AppKitsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.removeInstalledApps(activity.recommendedApps);
		activity.updateApplyButton();
	}
}
