/*
 * Holds an app entry's intent, title and icon. It reports changes through broadCast, with code 0
 * when the icon changes and code 1 when the title changes.
 */
package com.evrotia.ggheart.data.info;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.evrotia.ggheart.data.BroadcastDataBase;

/**
 * 功能表和 Dock 中程序项的基类：Intent、标题和图标，变化时通知观察者
 */
public class BaseAppItemInfo extends BroadcastDataBase {
	/**
	 * Writing the public fields directly skips the broadcast that the setters send.
	 */
	public Intent mIntent;
	public String mTitle;
	public BitmapDrawable mIcon;

	public BitmapDrawable getIcon() {
		return mIcon;
	}

	public void setIcon(BitmapDrawable icon) {
		mIcon = icon;
		broadCast(0, 0, icon, null);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
		broadCast(1, 0, title, null);
	}
}
