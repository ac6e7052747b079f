/*
 * Starts app-list loading on a background thread when created, asks to be restarted if killed, and
 * hands out a binder.
 */
package com.evrotia.ggheart.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务：常驻内存时保持进程，启动时在后台线程载入程序列表
 */
public class AppService extends Service {
	private final AppServiceBinder mBinder = new AppServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// AppInfoProvider.getInstance runs on the main thread here and does its first synchronous
		// scan before the thread starts.
		new ServiceLoadThread(this, "AppServiceLoad", AppInfoProvider.getInstance(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY has the system recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
