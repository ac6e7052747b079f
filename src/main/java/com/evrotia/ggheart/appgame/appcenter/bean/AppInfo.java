package com.evrotia.ggheart.appgame.appcenter.bean;

/**
 * One row of the installed-apps list: a group title (mType 1) or an app (mType 0).
 */
public class AppInfo {
	public int mType;
	public String mTitle;
	public String mPackageName;
	/** Size of the apk in MB. */
	public double mAppSize;
	/** The manifest's install location: 0 auto, 1 internal only, 2 prefer external. */
	public int mLocation;
	public boolean mIsInternal = true;
	public boolean mIsSelected;
	/** When the app was installed or last updated. */
	public long mTime;
}
