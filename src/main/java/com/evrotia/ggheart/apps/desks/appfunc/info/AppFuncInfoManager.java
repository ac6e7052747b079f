/*
 * Lazily created singleton that keeps the context from the first getInstance call; later calls
 * return the same instance and ignore their argument, and synchronization ensures concurrent first
 * calls create only one.
 */
package com.evrotia.ggheart.apps.desks.appfunc.info;

import android.content.Context;


/**
 * 功能表信息管理（由 DataManager 持有）
 */
public class AppFuncInfoManager {
	private static AppFuncInfoManager sInstance;
	private final Context context;

	private AppFuncInfoManager(Context context) {
		this.context = context;
	}

	public static synchronized AppFuncInfoManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AppFuncInfoManager(context);
		}
		return sInstance;
	}
}
