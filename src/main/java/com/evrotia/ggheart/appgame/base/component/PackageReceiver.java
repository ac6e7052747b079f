package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the center's lists that a package was added (1002) or removed (1001); a replacement
 * (an update) is told as an add.
 */
class PackageReceiver extends BroadcastReceiver {
	final MainViewGroup mainView;

	PackageReceiver(MainViewGroup mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null || mainView.tabManageView == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			mainView.tabManageView.onInstallStatus(packageName, 1002);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			mainView.tabManageView.onInstallStatus(packageName, 1001);
		}
	}
}
