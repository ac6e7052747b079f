package com.evrotia.ggheart.apps.gowidget.gostore.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 安装统计服务: started with an installed package (its intent data, package:&lt;name&gt;), it
 * reports the install to the store's statistics on a background thread and then stops.
 */
public class GoStoreUpdateInstallService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getData() != null) {
			new InstallStatsThread(this, intent.getData().getSchemeSpecificPart()).start();
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}
}
