/*
 * Applies worker results to MyGameContainer on the handler's thread. Codes 2 (icon loaded) and 6
 * (installed-app check) are handled from any sender. Codes 1, 3, 4 and 5 are applied only when
 * arg2 equals the current tracker's instanceId, so results from an older AppListManager are
 * dropped.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class MyGameHandler extends Handler {
	final MyGameContainer container;

	MyGameHandler(MyGameContainer owner) {
		super();
		this.container = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 2 :
				AppItem item = (AppItem) msg.obj;
				container.updateItemView(item);
				break;
			case 6 :
				List<ApplicationInfo> apps = (List<ApplicationInfo>) msg.obj;
				container.checkPackageChanges(apps);
				break;
		}

		// Messages 2 and 6 carry arg2 0 and can pass this check, but no case below matches them.
		if (msg.arg2 != container.mTracker.instanceId)
			return;

		switch (msg.what) {
			case 1 :
				ArrayList<AppItem> games = (ArrayList) msg.obj;
				if (games.size() > 0) {
					container.addGames(games);
				}
				break;

			case 3 :
				container.hideLoadingView();
				break;

			case 4 :
				// sAddItem goes in front only when no games were added, so an empty result still
				// shows the add entry.
				if (container.mGames.size() <= 0) {
					container.mGames.add(0, container.sAddItem);
					container.mAdapter.notifyDataSetChanged();
				}
				break;

			case 5 :
				List<ApplicationInfo> infos = (List<ApplicationInfo>) msg.obj;

				// The installed-package set is replaced rather than merged.
				container.mInstalledPackages.clear();
				for (ApplicationInfo info : infos) {
					container.mInstalledPackages.add(info.packageName);
				}

				break;
		}
	}

}
