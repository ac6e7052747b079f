/*
 * Receiver tied to a theme detail activity. When a package is added or removed and its data string
 * contains either of two theme package prefixes, it empties the shared theme list cache, closes
 * the activity and raises the manage screen's static refresh flag. Other packages are ignored.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

	final ThemeDetailActivity activity;
	PackageChangeReceiver(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			String data = intent.getDataString();
			if (data.contains("com.sytadex.go.launcherex.theme")
					|| data.contains("com.jb.go.bigtheme")) {
				// Reset comes before finishing so the next list load rereads installed themes
				// rather than the stale cached lists.
				ThemeListCache.getInstance(context).reset();
				activity.finish();
				ThemeManageActivity.needsRefresh = true;
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			String data = intent.getDataString();
			if (data.contains("com.sytadex.go.launcherex.theme")
					|| data.contains("com.jb.go.bigtheme")) {
				ThemeListCache.getInstance(context).reset();
				activity.finish();
				ThemeManageActivity.needsRefresh = true;
			}
		}
	}

}
