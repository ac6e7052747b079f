/*
 * Wraps an installed app for the app drawer. Intent, title and index come from the wrapped
 * AppInfo2, time and launch count are looked up on demand, and the new, update and notification
 * flags live only in memory.
 */
package com.evrotia.ggheart.data.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evrotia.ggheart.data.statistics.AppStatsCollector;

/**
 * 功能表中的一个程序
 */
public class FunAppItemInfo extends FunItemInfo {
	private final AppInfo2 mAppInfo;
	private boolean mIsNew;
	private boolean mIsUpdate;
	/** 未读提醒的类型，-1 表示没有 */
	private int mNotificationType = -1;

	public FunAppItemInfo(AppInfo2 appInfo) {
		mAppInfo = appInfo;
	}

	public AppInfo2 getAppItemInfo() {
		return mAppInfo;
	}

	@Override
	public int getType() {
		return TYPE_APP;
	}

	@Override
	public Intent getIntent() {
		return mAppInfo.mIntent;
	}

	@Override
	public String getTitle() {
		return mAppInfo.mTitle;
	}

	@Override
	public int getAppItemIndex() {
		// The long id is narrowed to int.
		return (int) mAppInfo.mID;
	}

	/** 程序的首次安装时间 */
	@Override
	public long getTime(PackageManager packageManager) {
		// A null package, when the intent has no component, skips the lookup and uses the
		// superclass time.
		String packageName = mAppInfo.getAppPackageName();
		if (packageName != null) {
			try {
				// If the package cannot be found, the catch falls through to the superclass time.
				return packageManager.getPackageInfo(packageName, 0).firstInstallTime;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed any more: keep the time it was added
			}
		}
		return super.getTime(packageManager);
	}

	@Override
	public int getClickedCount(Context context) {
		// Counted by the wrapped app's intent through AppStatsCollector.
		return AppStatsCollector.getLaunchCount(mAppInfo.mIntent, context);
	}

	public boolean isNew() {
		return mIsNew;
	}

	public void setIsNew(boolean isNew) {
		mIsNew = isNew;
	}

	public boolean isUpdate() {
		return mIsUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		mIsUpdate = isUpdate;
	}

	public int getNotificationType() {
		return mNotificationType;
	}

	public void setNotificationType(int type) {
		mNotificationType = type;
	}
}
