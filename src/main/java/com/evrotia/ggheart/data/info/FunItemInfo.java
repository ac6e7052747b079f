/*
 * Describes one entry of the app drawer, a program or a folder, told apart by comparing getType
 * with TYPE_APP and TYPE_FOLDER. Subclasses supply the type, intent, title and click count. The
 * index, hide flag, unread count and time are kept here as plain fields with simple getters and
 * setters.
 */
package com.evrotia.ggheart.data.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.evrotia.ggheart.data.BroadcastDataBase;

/**
 * 功能表中的一项：程序（类型0）或文件夹（类型1）
 */
public abstract class FunItemInfo extends BroadcastDataBase {
	public static final int TYPE_APP = 0;
	public static final int TYPE_FOLDER = 1;

	private int mIndex;
	/**
	 * Defaults to the moment the object is built, so an item never given a time through setTime
	 * sorts by its creation time.
	 */
	private long mTime = System.currentTimeMillis();
	private boolean mHide;
	private int mUnreadCount;

	public abstract int getType();

	public abstract Intent getIntent();

	public abstract String getTitle();

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	/** 安装或建立的时间，用于按时间排序 */
	public long getTime(PackageManager packageManager) {
		// The PackageManager argument is not used here; this version just returns the stored time.
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public boolean isHide() {
		return mHide;
	}

	public void setHide(boolean hide) {
		mHide = hide;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int count) {
		mUnreadCount = count;
	}

	/** 文件夹的ID，程序为 -1 */
	public long getFolderId() {
		return -1;
	}

	/** 在所有程序中的序号，文件夹为 -1 */
	public int getAppItemIndex() {
		return -1;
	}

	/** 被打开的次数 */
	public abstract int getClickedCount(Context context);
}
