/*
 * Carries one AppInfo2 together with the title and icon loaded for it from the loader thread to
 * the engine's handler. clear() drops all three references once they are consumed.
 */
package com.evrotia.ggheart.data;

import android.graphics.drawable.BitmapDrawable;

import com.evrotia.ggheart.data.info.AppInfo2;

class AppItemHolder {
	private BitmapDrawable icon;
	private String title;
	final AppInfoProvider engine;
	private AppInfo2 appInfo;
	
	public AppItemHolder(AppInfoProvider engine, AppInfo2 appInfo) {
		this.engine = engine;
		this.appInfo = appInfo;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public BitmapDrawable getIcon() {
		return icon;
	}
	
	public void setIcon(BitmapDrawable icon) {
		this.icon = icon;
	}
	
	public AppInfo2 getAppInfo() {
		return appInfo;
	}
	
	public void clear() {
		appInfo = null;
		icon = null;
		title = null;
	}
}
