package com.evrotia.ggheart.data.info;

/**
 * 一个已安装的可启动程序（由 AppInfoProvider 从 PackageManager 读出）
 */
public class AppInfo2 extends BaseAppItemInfo {
	/** 由 AppInfoProvider 分配的序号 */
	public long mID;
	public String mProcessName;
	/** 是否系统程序 */
	public boolean mIsSysApp;

	public String getAppPackageName() {
		if (mIntent != null && mIntent.getComponent() != null) {
			return mIntent.getComponent().getPackageName();
		}
		return null;
	}
}
