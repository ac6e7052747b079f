/*
 * Dialog button handler that passes a market search and a web download address to
 * PackageUtils.openMarketOrWeb, then finishes the activity.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.DialogInterface;

import com.go.util.PackageUtils;

class MarketDownloadListener implements DialogInterface.OnClickListener {
	final GoStoreWidgetActivity activity;

	MarketDownloadListener(GoStoreWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PackageUtils.openMarketOrWeb(activity, "market://search?q=pname:go.launcher.theme.KissMe",
				"https://203.0.113.10/soft/3GHeart/com.sytadex.go.launcherex.apk");
		activity.finish();
	}
}
