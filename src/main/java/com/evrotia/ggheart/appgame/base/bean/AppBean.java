package com.evrotia.ggheart.appgame.base.bean;

import java.util.ArrayList;

/**
 * An app's detail page: what the detail reply gives, its screenshots and the recommended apps
 * (RecommendedApp) shown under it.
 */
public class AppBean {
	public int id;
	public int appId;
	public String appName;
	public String packageName;
	public String version;
	public String versionName;
	/** Decimal text. */
	public String versionCode;
	public String author;
	public String description;
	public String updateContent;
	public String updateTime;
	public String fileSize;
	public String downloadCount;
	public String downloadUrl;
	public String downloadLabel;
	public boolean chooseDownload;
	public int rating;
	public String iconUrl;
	public String iconFileName;
	public String host;
	public String screenshotUrlPrefix;
	public ArrayList screenshots;
	public ArrayList imageIds;
	public ArrayList recommendedApps;

	/** Drops the lists once the page is closed. */
	public void recycle() {
		screenshots = null;
		imageIds = null;
		recommendedApps = null;
	}
}
