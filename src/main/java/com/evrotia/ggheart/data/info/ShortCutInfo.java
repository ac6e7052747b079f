/*
 * Holds an app or shortcut placed on the desktop, in the dock or in a folder: its intent, icon and
 * title. Changes to the icon and title are sent to observers through broadCast. It reads and
 * writes the intent and a user title for both the parttoscreen and the shortcut table. It can
 * borrow the icon and title of a related AppInfo2 when it has none of its own.
 */
package com.evrotia.ggheart.data.info;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.evrotia.ggheart.data.tables.ShortcutColumns;
import com.go.util.CommonUtils;

/**
 * 桌面、Dock 或文件夹里的应用程序（类型1）或快捷方式（类型2）
 */
public class ShortCutInfo extends FeatureItemInfo {
	public Intent mIntent;
	public Drawable mIcon;
	public CharSequence mTitle;
	public boolean mIsUserTitle;
	/** 放入文件夹的时间，文件夹按它排序 */
	public long mTimeInFolder;
	/** 未读数，显示在图标角上 */
	public int mCounter;

	public ShortCutInfo() {
		// Starts as type 1, an app; ShortCutInfoHelper switches created shortcuts to 2.
		mItemType = 1;
	}

	public void setIcon(Drawable icon) {
		setIcon(icon, true);
	}

	/**
	 * notify 为 false 时只换图标，不通知观察者
	 */
	public void setIcon(Drawable icon, boolean notify) {
		mIcon = icon;
		if (notify) {
			// Code 0 tells observers the icon changed; setTitle uses code 1 and always notifies.
			broadCast(0, 0, icon, null);
		}
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		broadCast(1, 0, title, null);
	}

	/**
	 * 指向某个程序的启动 Intent
	 */
	public void setActivity(ComponentName componentName, int launchFlags) {
		mIntent = new Intent(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mIntent.setComponent(componentName);
		mIntent.setFlags(launchFlags);
		// Pointing the item at an activity makes it an app again, even if it was a shortcut
		// before.
		mItemType = 1;
	}

	public void setRelativeItemInfo(AppInfo2 info) {
		mRelativeItemInfo = info;
		if (info != null) {
			// Values already set win, so a title the user typed, such as "Mail", is not replaced
			// by the related app's own label.
			if (mIcon == null) {
				mIcon = info.mIcon;
			}
			if (mTitle == null) {
				mTitle = info.mTitle;
			}
		}
	}

	@Override
	public void writeObject(ContentValues values, String table) {
		super.writeObject(values, table);
		if (TABLE_NAME.equals(table) || ShortcutColumns.TABLE.equals(table)) {
			values.put("intent", CommonUtils.intentToString(mIntent));
			// The title goes to usertitle only when it came from the user or the creating app;
			// otherwise the column is left out.
			if (mIsUserTitle && mTitle != null) {
				values.put("usertitle", mTitle.toString());
			}
		}
	}

	@Override
	public void readObject(Cursor cursor, String table) {
		super.readObject(cursor, table);
		if (TABLE_NAME.equals(table) || ShortcutColumns.TABLE.equals(table)) {
			mIntent = CommonUtils.stringToIntent(cursor.getString(cursor.getColumnIndex("intent")));
			// Any stored feature title is treated as a user title, so a title written above comes
			// back with mIsUserTitle true and is written again on the next save.
			if (mFeatureTitle != null) {
				mTitle = mFeatureTitle;
				mIsUserTitle = true;
			}
		}
	}
}
