package com.evrotia.ggheart.apps.appmanagement.bean;

/**
 * One row of the old manager's installed-apps list: a group title (mType 1) or an app (mType 0).
 * The getters are what the list sorts by.
 */
public class AppInfo {
	public int mType;
	public String mTitle;
	public String mPackageName;
	/** Size of the apk in bytes. */
	public long mAppSize;
	/** The manifest's install location: 0 auto, 1 internal only, 2 prefer external. */
	public int mLocation;
	public boolean mIsInternal = true;
	public boolean mIsSelected;
	public long mInstallTime;

	public String getTitle() {
		return mTitle;
	}

	public Long getSize() {
		return mAppSize;
	}

	public Long getInstallTime() {
		return mInstallTime;
	}
}
