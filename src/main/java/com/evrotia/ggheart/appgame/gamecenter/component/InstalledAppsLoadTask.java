/*
 * Fetches the installed applications on a background thread and posts the list to the container's
 * handler as message 6. MyGameHandler handles code 6 before its instanceId check, so leaving arg2
 * unset does not drop this message.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

class InstalledAppsLoadTask implements Runnable {
	final MyGameContainer container;

	InstalledAppsLoadTask(MyGameContainer owner) {
		super();
		container = owner;
	}

	public void run() {
		Log.d("MyGame", "check scaning ...");
		List<ApplicationInfo> installedApps = container.mPackageManager
				.getInstalledApplications(0);
		Log.d("MyGame", "check apps " + installedApps.size());
		container.mHandler.obtainMessage(6, installedApps).sendToTarget();
	}

}
