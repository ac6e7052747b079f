package com.evrotia.ggheart.apps.appmanagement.bean;

/**
 * A recommended app of the old manager, with its download state. Status: 4 failed, 5 waiting,
 * 1 and 2 downloading, 3 downloaded, 7 and 9 not yet downloaded. Ad type 7 opens its url in the
 * browser.
 */
public class RecommendedAppBean {
	public String appId;
	public String packageName;
	public String appName;
	public String appSize;
	public String summary;
	public String iconUrl;
	public String iconPath;
	public String url;
	public String downloadUrl;
	/** 1 the apk, 2 the market, 3 a web page. */
	public int downloadType;
	public String apkPath;
	public long downloadSize;
	public int downloadPercent;
	public int type;
	public String typeId;
	public String tag;
	public String versionCode;
	public int adType;
	private int status = 9;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAdType() {
		return adType;
	}
}
